package unnamed;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.response.CreateOrderResp;

/**
 * Orders of the user: the state of the order history screens (OrderDataStore, shared between the list and the
 * detail screens), and the creation of an order paid with the account's coins for a purchase.
 */
public final class OrderManager {
    private static final String TAG = "Purchase_OrderManager";

    /**
     * Pay method of an order paid with virtual currency (1 is cash).
     */
    private static final int PAY_METHOD_COIN = 2;

    private OrderManager() {
    }

    /**
     * Told the outcome of createOrder.
     */
    public interface OrderCallback {
        void onSuccess(Order order, PurchaseInfo purchaseInfo);

        /**
         * @param errorCode the server's error code, or a local one
         */
        void onFail(String errorCode);
    }

    /**
     * @return the shared state of the order history screens
     */
    public static OrderDataStore getInstance() {
        return OrderDataStore.getInstance();
    }

    /**
     * Creates the order of the purchase's product at its final price, paid with coins.
     *
     * @return a handle to cancel the request (the callback is then not told), or null when the purchase lacks its
     *     product or price (the callback has then been told "60040401")
     */
    public static Cancelable2 createOrder(final PurchaseInfo purchaseInfo, @NonNull final OrderCallback callback) {
        Product product = purchaseInfo == null ? null : purchaseInfo.getProduct();
        Integer finalPrice = purchaseInfo == null ? null : purchaseInfo.getFinalPrice();
        if (product == null || finalPrice == null) {
            Logger.e(TAG, "createOrder, ERROR params");
            callback.onFail("60040401");
            return null;
        }
        return CreateOrderHelper.createOrder(purchaseInfo, product, finalPrice, PAY_METHOD_COIN,
            new CreateOrderCallback<CreateOrderResp>() {
                @Override
                public void onSuccess(CreateOrderResp resp) {
                    Order order = resp == null ? null : resp.getOrder();
                    if (order == null) {
                        Logger.e(TAG, "createOrder onSuccess, but no order");
                        callback.onFail("60040105");
                        return;
                    }
                    callback.onSuccess(order, purchaseInfo);
                }

                @Override
                public void onFail(String errorCode) {
                    Logger.e(TAG, "createOrder onFail, ErrorCode:" + errorCode);
                    callback.onFail(errorCode);
                }
            });
    }
}
