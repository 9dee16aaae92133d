package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

/**
 * Tap on an album of the QingTing personal centre's history row: the program last played of it plays on.
 */
public class HistoryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final QingtingFMActivity activity;

    public HistoryItemClickListener(QingtingFMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Album album = activity.historyAdapter.getItem(position).data;
        BookNavigator.openProgram(activity, album.getAlbumId(), album.getAudioId(), "1", "1");
    }
}
