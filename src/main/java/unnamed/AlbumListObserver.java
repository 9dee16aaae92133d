package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

import java.util.List;

/**
 * The play history as stored: the QingTing history page lists it (or says it is empty).
 */
public class AlbumListObserver implements Observer<List<Album>> {
    private final PlayHistoryRecordActivity activity;

    public AlbumListObserver(PlayHistoryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<Album> albums) {
        activity.items.clear();
        activity.items.addAll(activity.wrapAlbums(albums));
        activity.adapter.setNewData(activity.items);
        activity.updateEmptyState(albums);
    }
}
