package com.huawei.reader.content.ui.download.utils;

import com.huawei.reader.content.model.bean.PurchasePriceInfo;
import com.huawei.reader.http.bean.Product;

import unnamed.ChapterListCallback;
import unnamed.PromotionManager;

/**
 * The promotion and price of a book's product for the order views: whether it is free for a limited time now
 * (PromotionManager's rule) and what it costs, from the product PromotionManager gets (cache, else server).
 */
public final class PromotionHelper {
    private PromotionHelper() {
    }

    /**
     * Told whether the book is free for a limited time now.
     */
    public interface PromotionCallback extends PromotionManager.PromotionCallback {
    }

    /**
     * Told the product's price.
     */
    public interface PurchasePriceCallback {
        void onGetPurchasePrice(PurchasePriceInfo result);
    }

    public static void getPromotion(String bookId, String packageId, PromotionCallback promotionCallback) {
        PromotionManager.getPromotion(bookId, packageId, promotionCallback);
    }

    /**
     * Without a product the book is not free and the price is 0; a failed request (an error code other than
     * PromotionManager's "-1" for "no product") marks the price as a network error.
     */
    public static void getPromotion(String bookId, String packageId, final PromotionCallback promotionCallback,
        final PurchasePriceCallback priceCallback) {
        PromotionManager.getBookProduct(bookId, packageId, new ChapterListCallback<Product>() {
            @Override
            public void onSuccess(Product product) {
                if (promotionCallback != null) {
                    promotionCallback.onGetPromotion(PromotionManager.getLimitFreeForPromotion(product.getPromotion()));
                }
                if (priceCallback != null) {
                    // An absent original price reads 0 (see Product), so the price stands for it then.
                    int originPrice = product.getOriginalPrice() != 0 ? product.getOriginalPrice() : product.getPrice();
                    priceCallback.onGetPurchasePrice(
                        new PurchasePriceInfo(product.getPromotion(), originPrice, product.getCurrencyCode(), false));
                }
            }

            @Override
            public void onFailed(String errorCode) {
                if (promotionCallback != null) {
                    promotionCallback.onGetPromotion(false);
                }
                if (priceCallback != null) {
                    priceCallback.onGetPurchasePrice(new PurchasePriceInfo(null, 0, null, !"-1".equals(errorCode)));
                }
            }
        });
    }
}
