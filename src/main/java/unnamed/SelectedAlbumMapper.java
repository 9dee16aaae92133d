package unnamed;

import io.reactivex.functions.Function;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

/**
 * A ticked row of the QingTing play history as its album.
 */
public class SelectedAlbumMapper implements Function<SelectableAlbumItem<Album>, Album> {
    private final PlayHistoryRecordActivity activity;

    public SelectedAlbumMapper(PlayHistoryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Album apply(SelectableAlbumItem<Album> item) {
        return item.data;
    }
}
