package unnamed;

import io.reactivex.functions.Function;

import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

/**
 * A favourite as a row of the QingTing favourites: its title, hosts, play count and cover; not ticked.
 */
public class ItemWrapper implements Function<Favorites, SelectableAlbumItem<Favorites>> {
    private final MyCollectionActivity activity;

    public ItemWrapper(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public SelectableAlbumItem<Favorites> apply(Favorites item) {
        return new SelectableAlbumItem<>(item);
    }
}
