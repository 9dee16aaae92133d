/*
 * Requests a book's price for a purchase and routes the reply to a caller's PricingCallback. A
 * static toBookPricing builds a model, sets its listener, then calls startPricing. The constructor
 * fixes the purchase info, product id, effective shopping mode and grade index. startPricing picks
 * a request class by mode and starts it with the shared callback. That callback reports errors
 * both to the listener and to PurchaseHelper, and for some replies it ends the purchase itself
 * without calling the listener's onSuccess.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.response.GetBookPriceResp;

/**
 * 图书计价Model
 */
public class BookPricingModel {
    public final PurchaseInfo params;

    /**
     * Taken from purchaseInfo's product; it is null when the info or its product is null, which
     * makes startPricing fail early.
     */
    public final String productId;

    /**
     * Effective mode after the constructor's remapping; it selects the request class in
     * startPricing.
     */
    public final int shoppingMode;

    public final Integer gradeIndex;

    /**
     * Read by callback only when a reply arrives, so it must be set before startPricing runs; a
     * null listener is skipped everywhere.
     */
    public PricingCallback listener;

    // 定义请求到的数据回调监听
    public CreateOrderCallback<GetBookPriceResp> callback = new CreateOrderCallback<GetBookPriceResp>() {
        @Override
        public void onFail(String errorCode) {
            AppLog2.e("Purchase_BookPriceModel", "mCallback onFail, ErrorCode: " + errorCode);
            if (listener != null) {
                listener.onFailed(errorCode);
            }
            if ("306004".equals(errorCode)) {
                PurchaseHelper.onPurchaseSuccess();
                PurchaseUtil.updateBookRight(params.getBookInfo());
            } else if ("306003".equals(errorCode)) {
                PurchaseHelper.onPurchaseFail("60010106");
            } else if ("100014".equals(errorCode)) {
                PurchaseHelper.onPurchaseFail("60010107");
            } else {
                PurchaseHelper.onPurchaseFail("60040501");
            }
        }

        @Override
        public void onSuccess(@NonNull GetBookPriceResp response) {
            AppLog2.i("Purchase_BookPriceModel", "mCallback onSuccess");
            // When PurchaseUtil asks for a cache update from the two update times, the book cache
            // is refreshed and the user told, and the listener gets neither success nor failure.
            boolean needUpdate = PurchaseUtil.isNeedUpdateCache(
                    params.getBookInfo().getLastUpdateTime(), response.getLastUpdateTime());
            if (needUpdate) {
                AppLog2.i("Purchase_BookPriceModel", "mCallback needUpdateCache!");
                PurchaseUtil.updateBookCache(response, params);
                ToastUtils.toastShortMsg(com.huawei.reader.listen.R.string.overseas_purchase_pricing_need_to_refresh_the_cache);
                return;
            }
            Integer promotionPrice = response.getPromotionPrice();
            // A promotion price of null or 0, while the free-purchase value is not judged zero,
            // completes the purchase here and closes the dialog; only other replies reach the
            // listener.
            if (!PurchaseUtil.isPurchaseZero(response.getFreePurchase())
                    && (promotionPrice == null || promotionPrice == 0)) {
                AppLog2.i("Purchase_BookPriceModel", "mCallback, promotionPrice is null or 0");
                ToastUtils.toastShortMsg(com.huawei.reader.listen.R.string.content_order_purchased);
                PurchaseHelper.onPurchaseSuccess();
                PurchaseFragmentManager.dismissPurchaseDialogFragment();
            } else if (listener != null) {
                listener.onSuccess(response);
            }
        }
    };


    public BookPricingModel(PurchaseInfo purchaseInfo, int shoppingMode, ShoppingGrade shoppingGrade) {
        params = purchaseInfo;

        if (purchaseInfo != null) {
            Product product = purchaseInfo.getProduct();
            productId = product == null ? null : product.getProductId();
        } else {
            productId = null;
        }

        // Mode 1 with a grade whose isAll is 1 becomes mode 3, so BundlePricingStrategy prices it
        // instead of GradedPricingStrategy; mode 1 with a null grade stays 1.
        if (shoppingMode == 1 &&
                shoppingGrade != null && shoppingGrade.getIsAll() == 1) {
            this.shoppingMode = 3;
        } else {
            this.shoppingMode = shoppingMode;
        }

        gradeIndex = shoppingGrade == null ? null : shoppingGrade.getGradeIndex();
    }

    private void setListener(PricingCallback listener) {
        this.listener = listener;
    }

    /**
     * 发起请求
     */
    private Cancelable startPricing() {
        Cancelable cancelable = null;
        BookPricingTask mBookTaskRequest = null;
        // Missing params or product id report 60050401 and return null without starting any
        // request.
        if (params == null || productId == null) {
            AppLog2.e("Purchase_BookPriceModel", "pricing, params or productId is null!");
            if (listener != null) {
                listener.onFailed(String.valueOf(60050401));
            }
            return null;
        }
        switch (shoppingMode) {
            case 4:
                mBookTaskRequest = new BookPriceRequest2(productId, params, callback);
                break;
            case 3:
                mBookTaskRequest = new BundlePricingStrategy(productId, params, callback, gradeIndex);
                break;
            case 2:
                mBookTaskRequest = new ChapterPricingRequest(productId, params, callback);
                break;
            case 1:
                mBookTaskRequest = new GradedPricingStrategy(productId, params, callback, gradeIndex);
                break;
            default:
                AppLog2.e("Purchase_BookPriceModel", "toBookPricing, error shoppingMode");
                break;
        }

        // An unknown mode leaves no request, so the listener gets 60050402 and null is returned.
        if (mBookTaskRequest != null) {
            cancelable = mBookTaskRequest.requestPrice();
        } else if (listener != null) {
            listener.onFailed(String.valueOf(60050402));
        }

        return cancelable;
    }

    /**
     * 图书计价
     *
     * @param params             图书参数PurchaseInfo
     * @param shoppingMode       购买模式
     * @param shoppingGrade      分级购买bean
     * @param pricingCallback 计价监听
     */
    public static Cancelable toBookPricing(PurchaseInfo params, int shoppingMode,
                                           ShoppingGrade shoppingGrade, PricingCallback pricingCallback) {
        // Returns the request's Cancelable, or null when pricing could not start.
        BookPricingModel model = new BookPricingModel(params, shoppingMode, shoppingGrade);
        model.setListener(pricingCallback);
        return model.startPricing();
    }


    /**
     * 图书计价
     *
     * @param purchaseInfo       图书参数PurchaseInfo
     * @param pricingCallback    计价监听
     */
    public static Cancelable toBookPricing(PurchaseInfo purchaseInfo, PricingCallback pricingCallback) {
        // Mode and grade come from purchaseInfo itself; a null purchaseInfo returns null without
        // telling the listener.
        if (purchaseInfo != null) {
            BookPricingModel model = new BookPricingModel(purchaseInfo,
                    purchaseInfo.getShoppingMode(), purchaseInfo.getShoppingGrade());
            model.setListener(pricingCallback);
            return model.startPricing();
        } else {
            return null;
        }
    }

    /**
     * 计价回调<br/>
     */
    public interface PricingCallback {
        void onSuccess(GetBookPriceResp response);

        void onFailed(String errorCode);
    }
}
