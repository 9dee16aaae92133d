/*
 * Reads recharge amounts from a Product, formats them for display, and refreshes the product held
 * in a PurchaseInfo. getRechargeAmountString builds on getRechargeAmount, which turns a null
 * product or a null amount into 0 before formatting. refreshVipTextProduct hands its result to the
 * caller's callback instead of returning it, either at once or after an asynchronous product
 * request.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 获取Product信息工具类
 *
 */
public class ProductUtils {
    private static final String TAG = "Purchase_ProductUtil";

    /**
     * 获取充值金额
     *
     * @param product 商品信息
     * @return 充值金额
     */
    public static long getRechargeAmount(Product product) {
        if (product == null) {
            Logger.e(TAG, "getRechargeAmount, product is null!");
            return 0L;
        }

        // The amount is boxed and may be absent. A missing product and a missing amount both map
        // to 0, so callers cannot tell them from a real zero.
        Long rechargeAmount = product.getRechargeAmount();
        if (rechargeAmount == null) {
            Logger.w(TAG, "getRechargeAmount, rechargeAmount is null!");
            return 0L;
        }

        return rechargeAmount;
    }

    /**
     * 获取充值金额
     *
     * @param product 商品信息
     * @return 充值金额
     */
    public static String getRechargeAmountString(Product product) {
        long priceCost = getRechargeAmount(product);
        return PriceCalculator.getLocalPriceShowAll(priceCost);
    }

    /**
     * 读取Product接口
     *
     * @param params            数据
     * @param bookInfo4Purchase 书籍信息
     * @param isRefresh         是否刷新数据
     * @param callback          loading回调
     */
    public static void refreshVipTextProduct(PurchaseInfo params, BookInfo bookInfo4Purchase, boolean isRefresh,
                                             ResultCallback11<Product> callback) {
        if (callback == null) {
            Logger.e(TAG, "refreshVipTextProduct callback is null!");
            return;
        }

        if (params == null) {
            Logger.e(TAG, "refreshVipTextProduct params error!");
            // A null params still completes the callback, with null, rather than returning
            // silently.
            callback.callback(null);
            return;
        }

        // 不刷新时直接回调当前商品
        if (!isRefresh || bookInfo4Purchase == null) {
            // Without a refresh request or a book to query, the product already held in params is
            // reported unchanged.
            callback.callback(params.getProduct());
            return;
        }

        // 刷新失败时回调原有商品
        RequestCallback4<Product> productCallback = new RequestCallback4<Product>() {
            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "refreshVipTextProduct refresh product onError errorCode: " + errorCode);
                callback.callback(params.getProduct());
            }

            @Override
            public void onComplete(Product data) {
                Logger.i(TAG, "refreshVipTextProduct refresh product onComplete");
                if (data != null) {
                    // A null result keeps the old product, so the callback below receives either
                    // the new product or the previous one. params keeps the new one for later
                    // reads.
                    params.setProduct(data);
                }

                callback.callback(params.getProduct());
            }
        };

        ReaderInterfaceCacheUtil.getBookProduct(bookInfo4Purchase, productCallback, false);
    }
}
