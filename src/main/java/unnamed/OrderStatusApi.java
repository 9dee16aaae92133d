package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.event.QueryOrderCloudEvent;
import com.huawei.reader.http.response.QueryOrderCloudResp;

/**
 * Asks the order server (queryorder) how an order paid through the payment service ended, as the
 * pay result codes of the purchase pages: 60060101 rights granted, 60060103 paid but the rights not
 * (yet) granted, 60060102 not paid. An order still waiting for payment or rights is asked again a
 * few times before its last state is reported.
 */
public final class OrderStatusApi {
    private static final String TAG = "Purchase_OrderStatusApi";

    private static final int MAX_QUERY_TIMES = 3;

    private static final long RETRY_DELAY_MS = 1000L;

    private OrderStatusApi() {
    }

    /**
     * Told the pay result code of the order.
     */
    public interface OrderStatusCallback {
        void onResult(int orderStatus);
    }

    public static void getOrderStatus(String orderId, PurchaseInfo purchaseInfo, OrderStatusCallback callback) {
        query(orderId, MAX_QUERY_TIMES, callback);
    }

    public static void getOrderStatusWithoutRetry(String orderId, PurchaseInfo purchaseInfo,
            OrderStatusCallback callback) {
        query(orderId, 1, callback);
    }

    private static void query(String orderId, int timesLeft, OrderStatusCallback callback) {
        QueryOrderCloudEvent event = new QueryOrderCloudEvent();
        event.setOrderId(orderId == null ? "" : orderId);
        event.setAccessToken(HrRequestSdk.getCommonRequestConfig().getAccessToken());
        new QueryOrderRequest(new InnerEventListener<QueryOrderCloudEvent, QueryOrderCloudResp>() {
            @Override
            public void onComplete(QueryOrderCloudEvent queryEvent, QueryOrderCloudResp resp) {
                Order order = resp.getOrder();
                Integer status = order == null ? null : order.getStatus();
                boolean waiting = status != null
                        && (status == Order.STATUS_WAIT_PAY || status == Order.STATUS_WAIT_RIGHT);
                if (waiting && timesLeft > 1) {
                    ThreadPoolUtil.postToMainDelayed(() -> query(orderId, timesLeft - 1, callback), RETRY_DELAY_MS);
                    return;
                }
                callback.onResult(toPayResult(status));
            }

            @Override
            public void onError(QueryOrderCloudEvent queryEvent, String errorCode, String errorMsg) {
                Logger.e(TAG, "queryOrder onError, ErrorCode: " + errorCode);
                callback.onResult(60060102);
            }
        }).send(event, true);
    }

    private static int toPayResult(Integer status) {
        if (status == null) {
            return 60060102;
        }
        if (status == Order.STATUS_SUCCESS_RIGHT) {
            return 60060101;
        }
        if (status == Order.STATUS_WAIT_RIGHT || status == Order.STATUS_OPEN_RIGHT_ERROR) {
            return 60060103;
        }
        return 60060102;
    }

    private static final class QueryOrderRequest extends BaseRequest2<QueryOrderCloudEvent, QueryOrderCloudResp> {
        QueryOrderRequest(InnerEventListener<QueryOrderCloudEvent, QueryOrderCloudResp> listener) {
            super(listener);
        }

        @Override
        public EventRespConverter<QueryOrderCloudEvent, QueryOrderCloudResp, HttpRequest2, String> createHttpTask() {
            return new QueryOrderCloudConverter();
        }

        @Override
        public String getLogTag() {
            return "Request_QueryOrderRequest";
        }
    }
}
