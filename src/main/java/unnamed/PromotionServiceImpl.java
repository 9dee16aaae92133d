/*
 * Answers limited-free queries by asking PromotionManager for a book's promotion.
 * LimitedFreeCallback adapts its boolean result to the caller's LimitedFreeInfoListener.
 */
package unnamed;

import com.huawei.reader.content.api.IPromotionService;

public class PromotionServiceImpl implements IPromotionService {
    public PromotionServiceImpl() {
    }

    @Override
    public void queryLimitedFreeInfo(String bookId, String bookFormat, LimitedFreeInfoListener callback) {
        PromotionManager.getPromotion(bookId, bookFormat, new PromotionServiceImpl.LimitedFreeCallback(callback));
    }

    public static class LimitedFreeCallback implements PromotionManager.PromotionCallback {
        public LimitedFreeInfoListener callback;

        public LimitedFreeCallback(LimitedFreeInfoListener callback) {
            this.callback = callback;
        }

        @Override
        public void onGetPromotion(boolean promotion) {
            // With a null listener the promotion result is dropped without any error.
            if(this.callback != null) {
                this.callback.onGetLimitedFreeInfo(promotion);
            }

        }
    }
}
