package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

/**
 * What the signed-in user already bought of the album, for the QingTing page of episodes still to buy: the
 * bought programs are kept (the list leaves them out) and the first page of programs follows. Without an
 * answer the page lists every program, as for a signed-out user.
 */
public class PurchaseAccessCallback implements HttpConfigManager.Callback<ProgramAccessData> {
    private final BookOrderOtherActivity activity;

    public PurchaseAccessCallback(BookOrderOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ProgramAccessData result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.programAccess = result.data;
        activity.purchasedPrograms.clear();
        if (result.data != null && result.data.getProgram_ids() != null) {
            for (String id : result.data.getProgram_ids()) {
                activity.purchasedPrograms.add(new ProgramData(IntParser.parse(id)));
            }
        }
        activity.fetchOtherPrograms();
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("other order access failed", message);
        if (!activity.isFinishing()) {
            activity.fetchOtherPrograms();
        }
    }
}
