package unnamed;

import io.reactivex.functions.Function;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

/**
 * An album of the play history as a card of the QingTing personal centre: its name, the program last
 * played, its play count and cover.
 */
public class AlbumItemMapper implements Function<Album, AlbumItem<Album>> {
    private final QingtingFMActivity activity;

    public AlbumItemMapper(QingtingFMActivity activity) {
        this.activity = activity;
    }

    @Override
    public AlbumItem<Album> apply(Album album) {
        return new AlbumItem<>(album, album.getAlbumName(), album.getAudioName(), album.getPlayCount(),
                album.getAlbumSmallImageUrl());
    }
}
