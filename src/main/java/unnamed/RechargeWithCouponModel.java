/*
 * Runs a coupon recharge in two asynchronous steps. doRecharge checks the network and creates a
 * model holding typeId and the callback. loadRechargeProduct fetches the recharge products for
 * that type, and the first product, together with the response's coupon info, is passed to
 * doCreateOrder, which calls RechargeModel.doRecharge. Every outcome is forwarded to the
 * QueryOrderCallback when it is non-null.
 */
package unnamed;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.UserCardCouponInfo;
import com.huawei.reader.http.response.GetProductListResp;
import com.huawei.reader.listen.R;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class RechargeWithCouponModel {
    public long typeId;
    public QueryOrderCallback callback;

    public RechargeWithCouponModel(long typeId, QueryOrderCallback callback) {
        this.typeId = typeId;
        this.callback = callback;
    }

    public static void doRecharge(long typeId, QueryOrderCallback callback) {
        // Without a network connection the user sees a toast, the callback gets a fixed failure
        // code, and no request is made.
        if (!NetworkUtils2.isNetworkConn()) {
            Logger.warn3("Purchase_RechargeWithCouponModel", "doRecharge, no network!");
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            if (callback != null) {
                callback.onFailure("60010111", "no network");
            }
            return;
        }
        new RechargeWithCouponModel(typeId, callback).loadRechargeProduct();
    }

    private void loadRechargeProduct() {
        ProductListHelper.asyncRechargeType(Long.valueOf(typeId), new ProductListHelper.ProductListCallback() {
            @Override
            public void onSuccess(GetProductListResp getProductListResp) {
                List<Product> productList = CollectionUtils.getNonNullList(getProductListResp.getProductList());
                // Only the first product is used; an empty or null list reports a failure instead.
                if (productList.size() > 0) {
                    Logger.info3("Purchase_RechargeWithCouponModel", "getRechargeProduct onSuccess");
                    Product product = productList.get(0);
                    startRecharge(RechargeWithCouponModel.this, product, getProductListResp.getUserCardCouponInfo());
                } else {
                    Logger.error5("Purchase_RechargeWithCouponModel", "getRechargeProduct product size is 0");
                    if (callback != null) {
                        callback.onFailure("60040104", "product size is 0");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Logger.error5("Purchase_RechargeWithCouponModel", "getRechargeProduct onFailure ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    private void doCreateOrder(Product product, UserCardCouponInfo userCardCouponInfo) {
        RechargeModel.doRecharge(product, userCardCouponInfo, new RechargeModel.RechargeCallback() {
            @Override
            public void onSuccess() {
                Logger.info3("Purchase_RechargeWithCouponModel", "doRecharge onSuccess");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onQueryOrderStatus() {
                // A pending order status is passed on as onQueryOrderResult, not as success or
                // failure.
                if (callback != null) {
                    callback.onQueryOrderResult();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Logger.error5("Purchase_RechargeWithCouponModel", "doCreateOrder onFailure ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Static bridge that lets the anonymous product callback start order creation on the given
     * model.
     */
    public static void startRecharge(RechargeWithCouponModel rechargeWithCouponModel, Product product, UserCardCouponInfo userCardCouponInfo) {
        rechargeWithCouponModel.doCreateOrder(product, userCardCouponInfo);
    }

    public static QueryOrderCallback getCallback(RechargeWithCouponModel rechargeWithCouponModel) {
        return rechargeWithCouponModel.callback;
    }
}
