package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

import java.util.List;

/**
 * The stored favourites of the QingTing detail page's album: the favourite button is set while one is kept.
 */
public class FavoritesObserver implements Observer<List<Favorites>> {
    private final BookDetailActivity activity;

    public FavoritesObserver(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<Favorites> favorites) {
        activity.setFavoriteSelected(favorites != null && !favorites.isEmpty());
    }
}
