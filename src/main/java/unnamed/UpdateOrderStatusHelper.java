/*
 * Sends one order-status update to the server and retries it on error. Each static entry point
 * checks its input and builds a helper whose constructor fixes the operation type: 1 from
 * reportOrderStatus, 2 from unfreezeCoupon, 3 from reportSubscriptionStatus. It then attaches the
 * caller's OrderStatusCallback and makes the first attempt. The request event is built on the
 * first attempt and reused for every retry. completionCallback turns each server error into a new
 * attempt until updateOrderStatus stops on its fourth call.
 */
package unnamed;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.PayResultInfo;
import com.huawei.reader.http.event.UpdateOrderStatusEvent;
import com.huawei.reader.http.response.UpdateOrderStatusResp;

public final class UpdateOrderStatusHelper {
    private static final String TAG = "Purchase_UpdateOrderStatusHelper";
    /**
     * Counts attempts; it is incremented at the start of each updateOrderStatus call, before the
     * limit check.
     */
    public int retryCount = 0;
    public final int operType;
    public String orderId;
    public PayResultInfo payResultInfo;
    public InAppPurchaseData inAppPurchaseData;
    public OrderStatusCallback listener;
    public UpdateOrderStatusEvent event;

    public InnerEventListener<UpdateOrderStatusEvent, UpdateOrderStatusResp> completionCallback =
        new InnerEventListener<UpdateOrderStatusEvent, UpdateOrderStatusResp>() {

            @Override
            public void onComplete(UpdateOrderStatusEvent event, UpdateOrderStatusResp updateOrderStatusResp) {
                AppLog2.i(TAG, "onComplete");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(UpdateOrderStatusEvent event, String errCode, String errMsg) {
                AppLog2.e(TAG, "onError, ErrorCode: " + errCode + ", ErrorMsg: " + errMsg);
                retry();
                // Checked after retry has already incremented the count. The first error makes it
                // 2. The second makes it 3 and reports this error code while the third attempt is
                // still pending.
                if (retryCount == 3 && listener != null) {
                    listener.onFailure(errCode);
                }
            }
        };

    /**
     * Coupon-unfreeze form: operation type 2 with an order id only.
     */
    public UpdateOrderStatusHelper(String orderId) {
        this.orderId = orderId;
        this.operType = 2;
    }

    public UpdateOrderStatusHelper(String orderId, PayResultInfo payResultInfo) {
        this.orderId = orderId;
        this.operType = 1;
        this.payResultInfo = payResultInfo;
    }

    /**
     * Subscription form: no order id, so the event carries only the purchase data.
     */
    public UpdateOrderStatusHelper(InAppPurchaseData inAppPurchaseData) {
        this.operType = 3;
        this.inAppPurchaseData = inAppPurchaseData;
    }

    private void setListener(OrderStatusCallback listener) {
        this.listener = listener;
    }

    private void retry() {
        updateOrderStatus();
    }

    private void updateOrderStatus() {
        AppLog2.d(TAG, "updateOrderStatus");
        // gives up after three attempts
        if (++retryCount > 3) {
            if (listener != null) {
                listener.onFailure(String.valueOf(60060303));
            }
            return;
        }
        // Built once and reused for retries, so the access token is read on the first attempt
        // only.
        if (event == null) {
            event = new UpdateOrderStatusEvent();
            event.setOperType(operType);
            event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
            // A blank order id is left off the event.
            if (StringUtils4.isNotBlank(orderId)) {
                event.setOrderId(orderId);
            }
            if (payResultInfo != null) {
                event.setPayInfo(payResultInfo);
            }
            if (inAppPurchaseData != null) {
                event.setInAppPurchaseData(inAppPurchaseData);
            }
        }

        // A new requester is made for each attempt, and all of them report to the same
        // completionCallback.
        OrderStatusRequester orderStatusRequester = new OrderStatusRequester(completionCallback);
        orderStatusRequester.updateOrderStatusReqAsync(event);
    }

    public interface OrderStatusCallback {
        void onSuccess();

        void onFailure(String errCode);
    }

    public static void reportOrderStatus(Order order, PayResultInfo payResultInfo, OrderStatusCallback orderStatusCallback) {
        // Null input fails at once through the callback with a fixed code, and no request is sent.
        if (order == null) {
            AppLog2.e(TAG, "reportOrderStatus, order is null");
            if (orderStatusCallback != null) {
                orderStatusCallback.onFailure(String.valueOf(60060301));
            }
            return;
        }

        UpdateOrderStatusHelper helper = new UpdateOrderStatusHelper(order.getOrderId(), payResultInfo);
        helper.setListener(orderStatusCallback);
        helper.updateOrderStatus();
    }

    public static void unfreezeCoupon(Order order, OrderStatusCallback orderStatusCallback) {
        if (order == null) {
            AppLog2.e(TAG, "unfreezeCoupon, order is null");
            if (orderStatusCallback != null) {
                orderStatusCallback.onFailure(String.valueOf(60060301));
            }
            return;
        }

        UpdateOrderStatusHelper helper = new UpdateOrderStatusHelper(order.getOrderId());
        helper.setListener(orderStatusCallback);
        helper.updateOrderStatus();
    }

    public static void reportSubscriptionStatus(InAppPurchaseData inAppPurchaseData, OrderStatusCallback orderStatusCallback) {
        if (inAppPurchaseData == null) {
            AppLog2.w(TAG, "reportSubscriptionStatus data is null!");
            if (orderStatusCallback != null) {
                orderStatusCallback.onFailure(String.valueOf(60060304));
            }
            return;
        }

        UpdateOrderStatusHelper helper = new UpdateOrderStatusHelper(inAppPurchaseData);
        helper.setListener(orderStatusCallback);
        helper.updateOrderStatus();
    }
}
