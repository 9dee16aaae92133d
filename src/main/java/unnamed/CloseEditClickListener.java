package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;

/**
 * The close button of the QingTing download list's edit mode: back to the plain list.
 */
public class CloseEditClickListener implements View.OnClickListener {
    private final DownloadingListActivity activity;

    public CloseEditClickListener(DownloadingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitEditMode();
    }
}
