package unnamed;

import io.reactivex.functions.Function;

import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

/**
 * A ticked row of the QingTing favourites as its favourite.
 */
public class FavoriteMapper implements Function<SelectableAlbumItem<Favorites>, Favorites> {
    private final MyCollectionActivity activity;

    public FavoriteMapper(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Favorites apply(SelectableAlbumItem<Favorites> item) {
        return item.data;
    }
}
