package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;

/**
 * A long press on a download of the QingTing download list: edit mode, with that download ticked.
 */
public class DownloadingLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    private final DownloadingListActivity activity;

    public DownloadingLongClickListener(DownloadingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (!activity.isEditMode) {
            activity.enterEditMode(position);
        }
        return true;
    }
}
