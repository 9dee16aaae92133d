package unnamed;

import fm.qingting.customize.huaweireader.common.model.programaccess.ChannelPurchaseData;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * Whether the signed-in account still has to buy the QingTing detail page's album: once nothing is left to
 * buy, the buy button says it is bought and takes no tap.
 */
public class PurchaseStateCallback implements HttpConfigManager.Callback<ChannelPurchaseData> {
    private final BookDetailActivity activity;

    public PurchaseStateCallback(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChannelPurchaseData result) {
        if (activity.isFinishing() || result.getData() == null || result.getData().getNeed_to_purchase()) {
            return;
        }
        BookDetailBought.show(activity);
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("purchase state failed", message);
    }
}
