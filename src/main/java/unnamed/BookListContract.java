/*
 * Pairs a book list view, which supplies its column id and receives items with a hasMore flag or
 * failures flagged by loadMore, with a presenter that refreshes, pages and opens an Advert's
 * detail.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Advert;

import java.util.List;

public interface BookListContract {

    interface BookListView2 extends ViewHost {

        String getColumnId();

        void onGetData(boolean success, @NonNull List<SimpleItem> data, boolean hasMore);

        void onGetDataFail(boolean loadMore);

        void onNetworkError(boolean loadMore);
    }

    interface BookListPresenter {

        void refreshData();

        void loadMoreData();

        void launchBookListDetail(@NonNull Activity activity, @NonNull Advert advert);
    }
}
