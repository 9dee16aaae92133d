package unnamed;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.event.GetBookProductsEvent;
import com.huawei.reader.http.response.GetBookProductsResp;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.List;

/**
 * The promotion of a book: its product (from the product cache, else from the server), and whether that product's
 * promotion makes the book free for a limited time.
 */
public final class PromotionManager {
    private static final String TAG = "Content_PromotionManager";

    /**
     * Promotion type of a limited-time free book.
     */
    public static final int PROMOTION_TYPE_LIMIT_FREE = 1;

    private PromotionManager() {
    }

    /**
     * Told whether the book is free for a limited time now.
     */
    public interface PromotionCallback {
        void onGetPromotion(boolean isPromotion);
    }

    /**
     * @return whether the promotion is a limited-time free one that has not expired
     */
    public static boolean getLimitFreeForPromotion(Promotion promotion) {
        return promotion != null && promotion.getPromotionType() == PROMOTION_TYPE_LIMIT_FREE
            && TimeUtils5.isNotExpire(promotion.getExpireTime());
    }

    /**
     * Tells whether the book's product is free for a limited time now (false when the product can't be had).
     */
    public static void getPromotion(String bookId, String packageId, final PromotionCallback callback) {
        if (callback == null) {
            AppLog2.e(TAG, "getPromotion callback is null");
            return;
        }
        getBookProduct(bookId, packageId, new ChapterListCallback<Product>() {
            @Override
            public void onSuccess(Product product) {
                callback.onGetPromotion(getLimitFreeForPromotion(product.getPromotion()));
            }

            @Override
            public void onFailed(String errCode) {
                AppLog2.w(TAG, "getPromotion, no product: " + errCode);
                callback.onGetPromotion(false);
            }
        });
    }

    /**
     * Gets the first product of the book: from the product cache, else from the server.
     */
    public static void getBookProduct(String bookId, String packageId, final ChapterListCallback<Product> callback) {
        if (callback == null) {
            AppLog2.e(TAG, "getBookProduct callback is null");
            return;
        }
        if (StringUtils4.isEmpty(bookId)) {
            callback.onFailed("-1");
            return;
        }
        List<Product> cached = CollectionUtils.getNonNullList(
            ContentCacheManager.getInstance().getBookProductsByBookId(bookId));
        if (CollectionUtils.isNotEmpty(cached)) {
            callback.onSuccess(cached.get(0));
            return;
        }
        GetBookProductsEvent event = new GetBookProductsEvent();
        event.setBookId(bookId);
        event.setPackageId(packageId == null ? "" : packageId);
        event.setQueryMode(2);
        new BookProductsRequest(new InnerEventListener<GetBookProductsEvent, GetBookProductsResp>() {
            @Override
            public void onComplete(GetBookProductsEvent productsEvent, GetBookProductsResp resp) {
                List<Product> products = resp == null ? null : CollectionUtils.getNonNullList(resp.getProducts());
                if (CollectionUtils.isEmpty(products)) {
                    AppLog2.w(TAG, "getBookProduct products is empty");
                    callback.onFailed("-1");
                    return;
                }
                callback.onSuccess(products.get(0));
            }

            @Override
            public void onError(GetBookProductsEvent productsEvent, String errorCode, String errMsg) {
                AppLog2.e(TAG, "getBookProduct ErrorCode:" + errorCode + ", ErrorMsg:" + errMsg);
                callback.onFailed(errorCode);
            }
        }).getBookProducts(event);
    }
}
