package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.PayDiscount;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

/**
 * The album's volume discount tiers for the QingTing page of episodes still to buy: kept, and the selection's
 * price is worked out again with them. Without an answer the price stays undiscounted.
 */
public class BookPriceCallback implements HttpConfigManager.Callback<PayDiscount> {
    private final BookOrderOtherActivity activity;

    public BookPriceCallback(BookOrderOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayDiscount result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.payDiscount = result;
        activity.updateSelectionPrice();
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("other order discounts failed", message);
    }
}
