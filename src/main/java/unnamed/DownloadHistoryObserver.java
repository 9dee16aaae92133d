package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;

import java.util.List;

/**
 * The album's downloaded programs, as stored: the QingTing batch download page marks them downloaded.
 */
public class DownloadHistoryObserver implements Observer<List<DownloadHistory>> {
    private final DownloadChoiceActivity activity;

    public DownloadHistoryObserver(DownloadChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<DownloadHistory> downloads) {
        if (downloads != null) {
            activity.mAdapter.markDownloadedAudios(downloads);
        }
    }
}
