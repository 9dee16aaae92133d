package unnamed;

import io.reactivex.functions.Predicate;

import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

/**
 * The rows of the QingTing favourites that were just deleted (they were ticked for it).
 */
public class RemovedItemFilter implements Predicate<SelectableAlbumItem<Favorites>> {
    private final MyCollectionActivity activity;

    public RemovedItemFilter(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(SelectableAlbumItem<Favorites> item) {
        return item.isSelected();
    }
}
