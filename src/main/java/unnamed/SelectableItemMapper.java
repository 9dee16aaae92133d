package unnamed;

import io.reactivex.functions.Function;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

/**
 * An album of the play history as a row of the QingTing history page: its name, hosts, the program last
 * played, play count and cover; not ticked.
 */
public class SelectableItemMapper implements Function<Album, SelectableAlbumItem<Album>> {
    private final PlayHistoryRecordActivity activity;

    public SelectableItemMapper(PlayHistoryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public SelectableAlbumItem<Album> apply(Album album) {
        return new SelectableAlbumItem<>(album);
    }
}
