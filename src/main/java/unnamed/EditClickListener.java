package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;

/**
 * The edit button of the download list: enters edit mode with nothing selected.
 */
public class EditClickListener implements View.OnClickListener {
    private final DownloadingListActivity activity;

    public EditClickListener(DownloadingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetSelection();
    }
}
