package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;

/**
 * The download-manager button of the QingTing batch download page: the list of running downloads opens.
 */
public class DownloadManagerEntryListener implements View.OnClickListener {
    private final DownloadChoiceActivity activity;

    public DownloadManagerEntryListener(DownloadChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PageLauncher.getInstance().start(activity, DownloadingListActivity.class);
    }
}
