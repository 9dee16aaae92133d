package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.db.bean.AlbumDownloadHistory;
import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

import java.util.List;

/**
 * The last albums with downloads, as stored: the QingTing personal centre's download row shows them (hidden
 * when there are none).
 */
public class DownloadObserver implements Observer<List<AlbumDownloadHistory>> {
    private final QingtingFMActivity activity;

    public DownloadObserver(QingtingFMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<AlbumDownloadHistory> downloads) {
        activity.downloadAdapter.setNewData(activity.wrapDownloads(downloads));
        activity.setDownloadVisible(downloads != null && !downloads.isEmpty());
    }
}
