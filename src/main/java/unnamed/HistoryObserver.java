package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

import java.util.List;

/**
 * The last albums played, as stored: the QingTing personal centre's history row shows them (hidden when
 * there are none).
 */
public class HistoryObserver implements Observer<List<Album>> {
    private final QingtingFMActivity activity;

    public HistoryObserver(QingtingFMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<Album> albums) {
        activity.historyAdapter.setNewData(activity.wrapAlbums(albums));
        activity.setHistoryVisible(albums != null && !albums.isEmpty());
    }
}
