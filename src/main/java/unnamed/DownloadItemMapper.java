package unnamed;

import io.reactivex.functions.Function;

import fm.qingting.customize.huaweireader.common.db.bean.AlbumDownloadHistory;
import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

/**
 * An album with downloads as a card of the QingTing personal centre: its name, how many programs are
 * downloaded, its play count and cover.
 */
public class DownloadItemMapper implements Function<AlbumDownloadHistory, AlbumItem<AlbumDownloadHistory>> {
    private final QingtingFMActivity activity;

    public DownloadItemMapper(QingtingFMActivity activity) {
        this.activity = activity;
    }

    @Override
    public AlbumItem<AlbumDownloadHistory> apply(AlbumDownloadHistory history) {
        return new AlbumItem<>(history, history.getAlbumName(), "已下载" + history.getDownloadCount() + "集",
                history.playCount, history.smallImageUrl);
    }
}
