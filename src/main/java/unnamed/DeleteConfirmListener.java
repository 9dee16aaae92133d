package unnamed;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;

/**
 * The QingTing download list's delete confirmed: the ticked downloads are removed.
 */
public class DeleteConfirmListener implements ConfirmDialogHelper.ConfirmListener {
    private final DownloadingListActivity activity;

    public DeleteConfirmListener(DownloadingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.deleteSelected();
    }
}
