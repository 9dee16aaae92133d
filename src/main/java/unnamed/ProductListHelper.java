package unnamed;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.event.GetProductListEvent;
import com.huawei.reader.http.response.GetProductListResp;

/**
 * Loads the recharge (reading coin) products from the server: all of them, the one product of an id, or those
 * that a user card coupon applies to.
 */
public final class ProductListHelper {
    private static final String TAG = "Purchase_ProductListHelper";

    private ProductListHelper() {
    }

    /**
     * Told the product list, or why it could not be had.
     */
    public interface ProductListCallback {
        void onSuccess(GetProductListResp getProductListResp);

        void onFailure(String errCode, String errMsg);
    }

    public static void asyncRechargeType(ProductListCallback callback) {
        request(newRechargeEvent(), callback);
    }

    /**
     * @param productId the recharge product to load
     */
    public static void asyncRechargeType(String productId, ProductListCallback callback) {
        GetProductListEvent event = newRechargeEvent();
        event.setProductId(productId);
        request(event, callback);
    }

    /**
     * @param userCardCouponId the user card coupon whose recharge products to load
     */
    public static void asyncRechargeType(Long userCardCouponId, ProductListCallback callback) {
        GetProductListEvent event = newRechargeEvent();
        event.setUserCardCouponId(userCardCouponId);
        request(event, callback);
    }

    private static GetProductListEvent newRechargeEvent() {
        GetProductListEvent event = new GetProductListEvent();
        event.setType(Product.ProductType.RECHARGE.getType());
        return event;
    }

    private static void request(GetProductListEvent event, final ProductListCallback callback) {
        if (callback == null) {
            AppLog2.e(TAG, "asyncRechargeType callback is null");
            return;
        }
        new ProductListRequest(new InnerEventListener<GetProductListEvent, GetProductListResp>() {
            @Override
            public void onComplete(GetProductListEvent productListEvent, GetProductListResp resp) {
                if (resp == null) {
                    callback.onFailure("-1", "response is null");
                    return;
                }
                callback.onSuccess(resp);
            }

            @Override
            public void onError(GetProductListEvent productListEvent, String errCode, String errMsg) {
                AppLog2.e(TAG, "asyncRechargeType onError ErrorCode:" + errCode + ", ErrorMsg:" + errMsg);
                callback.onFailure(errCode, errMsg);
            }
        }).getProductListReqAsync(event);
    }
}
