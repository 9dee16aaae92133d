package unnamed;

import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

/**
 * The QingTing favourites' delete confirmed: the ticked albums go.
 */
public class ConfirmDeleteCallback implements ConfirmDialogHelper.ConfirmListener {
    private final MyCollectionActivity activity;

    public ConfirmDeleteCallback(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.deleteSelected();
    }
}
