/*
 * Defines the contract between a presenter that loads, pages and manages a user's collected books
 * and a view that renders the resulting states. The presenter reports each load outcome as a
 * CollectionResult, which separates network data from cached data and empty lists from non-empty
 * ones. It also tracks a manager mode with per-item selection, exposes selection queries and
 * offers a cancelFavorites action that works on the selected items.
 */
package unnamed;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

public interface BookCollectionContract {

    interface Presenter {
        /**
         * The _CACHE values mark results served from cache rather than the network, and the _EMPTY
         * values mark loads that returned no items; showNetErrorView takes one of these values as
         * its error status.
         */
        enum CollectionResult {
            SUCCESS,
            SUCCESS_EMPTY,
            SUCCESS_CACHE,
            SUCCESS_CACHE_EMPTY,
            FAILED,
            NET_ERROR
        }

        void getCollections(ResultSuccessListener resultSuccessListener);

        void getCollectionsWithCache();

        void getCollectionsForNext();

        boolean checkAndGoLoginState(Activity activity);

        void gotoManagerMode(boolean isManager);

        void intoAllSelectedMode();

        boolean isBookDataAllSelected();

        boolean isBookDataEmpty();

        void onDestroy();

        void onItemSelectChange(FavoriteItem favoriteItem, boolean selected);

        void cancelFavorites();

        boolean isManagerMode();

        Set<FavoriteItem> getSelectFavoriteBookList();

        boolean isSelectBookInfo(FavoriteItem item);

        int getSelectCount();

        boolean checkNetState();
    }

    interface View2 extends ViewHost {
        void finishOrGetCollections(String superPropertiesAlbumId);

        void showNoDataView();

        void showNetErrorView(BookCollectionContract.Presenter.CollectionResult errorStatus);

        void showLoadingView();

        void setTitleStyleByManager();

        void hideHintView();

        void dismissCustomHintDialog();

        void setFirstGetCollections(boolean isFirstGetCollections);

        RecyclerView getContentView();

        void updateTitleAndBottom();
    }
}
