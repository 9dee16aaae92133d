package unnamed;

import fm.qingting.customize.huaweireader.module.order.ui.BookOrderWhole1Dialog;
import fm.qingting.customize.huaweireader.module.order.ui.BookOrderOtherActivity;

/**
 * The order dialog opened on the QingTing page of episodes still to buy: once paid, the selection is
 * cleared and the list reloads without what was bought; a failure says why.
 */
public class OtherOrderListener implements BookOrderWhole1Dialog.BookOrderListener {
    private final BookOrderOtherActivity activity;

    public OtherOrderListener(BookOrderOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (activity.isFinishing()) {
            return;
        }
        activity.otherAdapter.selectedPrograms.clear();
        activity.selectedPrograms = activity.otherAdapter.selectedPrograms;
        activity.updateSelectionPrice();
        activity.refreshLayout.i();
    }

    @Override
    public void onFailure(String msg) {
        if (msg != null && !msg.isEmpty()) {
            ToastHelper.getInstance().show(msg);
        }
    }

    @Override
    public void onCancel() {
        AppLogger.log("other order cancelled", activity.channelId);
    }
}
