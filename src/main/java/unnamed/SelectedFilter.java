package unnamed;

import io.reactivex.functions.Predicate;

import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

/**
 * The ticked rows of the QingTing favourites.
 */
public class SelectedFilter implements Predicate<SelectableAlbumItem<Favorites>> {
    private final MyCollectionActivity activity;

    public SelectedFilter(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(SelectableAlbumItem<Favorites> item) {
        return item.isSelected();
    }
}
