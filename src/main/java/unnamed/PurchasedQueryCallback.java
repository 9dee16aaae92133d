package unnamed;

import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;

/**
 * What the account already bought of the QingTing order dialog's album: kept for making up the order; when the
 * whole album is open to the account there is nothing to buy and the dialog closes saying so.
 */
public class PurchasedQueryCallback implements HttpConfigManager.Callback<ProgramAccessData> {
    private final BookOrderWhole1Dialog dialog;

    public PurchasedQueryCallback(BookOrderWhole1Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ProgramAccessData result) {
        ProgramAccess access = result.data;
        OrderAccess.keep(dialog, access);
        if (access != null && access.isValid()
                && (access.getProgram_ids() == null || access.getProgram_ids().isEmpty()) && dialog.isShowing()) {
            ToastHelper.getInstance().show("已购买");
            dialog.dismiss();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("purchase state failed", message);
    }
}
