package unnamed;

import fm.qingting.customize.huaweireader.common.download.DownloadModel;
import fm.qingting.customize.huaweireader.module.download.adapter.DownloadingListAdapter;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;

import java.util.List;

/**
 * The ticked downloads of the QingTing download list: the page keeps them (for deleting) and its edit bar
 * shows how many.
 */
public class DownloadingDeleteListener implements DownloadingListAdapter.DownloadingDeleteListener {
    private final DownloadingListActivity activity;

    public DownloadingDeleteListener(DownloadingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(List<DownloadModel> selectedModels, boolean isEdit) {
        activity.mSelectedList.clear();
        activity.mSelectedList.addAll(selectedModels);
        activity.updateSelectionCount(selectedModels.size());
    }
}
