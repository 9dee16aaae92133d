package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

import java.util.Collections;

/**
 * Taps on the QingTing favourites: a row opens the album's detail page, its swiped-in delete button removes
 * that album, and in edit mode a tap ticks or unticks the row.
 */
public class AlbumActionListener implements Function3<ItemClickAction, Favorites, Integer, Unit> {
    private final MyCollectionActivity activity;

    public AlbumActionListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(ItemClickAction action, Favorites favorites, Integer position) {
        if (action == ItemClickAction.ITEM && favorites != null) {
            BookNavigator.openBookDetail(String.valueOf(favorites.getAlbumId()));
        } else if (action == ItemClickAction.DELETE && favorites != null) {
            activity.items.get(position).setSelected(true);
            if (activity.cloudMode) {
                activity.deleteFavorites(Collections.singletonList(favorites));
            } else {
                activity.deleteFavorites(true, Collections.singletonList(favorites));
            }
        } else if (action == ItemClickAction.SELECT) {
            SelectableAlbumItem<Favorites> item = activity.items.get(position);
            item.setSelected(!item.isSelected());
            activity.adapter.notifyItemChanged(position);
            activity.updateSelectedCount(activity.getSelectedCount());
        }
        return Unit.INSTANCE;
    }
}
