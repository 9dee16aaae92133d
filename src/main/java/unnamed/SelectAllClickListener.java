package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;

/**
 * The select-all button of the QingTing download list's edit bar: ticks every download, or none when all are
 * ticked.
 */
public class SelectAllClickListener implements View.OnClickListener {
    private final DownloadingListActivity activity;

    public SelectAllClickListener(DownloadingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean allSelected = activity.mAdapter.selectedModels.size() == activity.mAdapter.getData().size();
        activity.mAdapter.selectAll(!allSelected);
    }
}
