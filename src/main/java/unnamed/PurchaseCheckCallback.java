package unnamed;

import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * The programs the signed-in account may play of the QingTing detail page's album: kept for the page (and
 * its order dialog); when the whole album is open to the account, the buy button says it is bought.
 */
public class PurchaseCheckCallback implements HttpConfigManager.Callback<ProgramAccessData> {
    private final BookDetailActivity activity;

    public PurchaseCheckCallback(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ProgramAccessData result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.programAccess = result.data;
        if (result.data != null && result.data.isValid()) {
            BookDetailBought.show(activity);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("purchase check failed", message);
    }
}
