/*
 * Search data source that delegates each query. Recommended columns and filters come from
 * SearchCacheManager, bookshelf search goes to SearchUtil.matchingLocal, and network search goes
 * to ColumnFilter.search. Each call returns a Cancelable2 for the pending work.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.SelectedSearchPageFilterGroup;

import java.util.Collections;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class SearchProviderImpl implements SearchContract3.DataSource2 {

    @Override
    public Cancelable2 getRecommendColumn(@NonNull ResultCallback11<List<Column>> callback) {
        // Outside service countries the callback runs at once with an empty list and null is
        // returned, so callers must accept a null Cancelable2.
        if (CountryManager.getInstance().isInServiceCountry()) {
            return SearchCacheManager.getInstance().getRecommendColumn(callback);
        } else {
            callback.callback(Collections.emptyList());
            return null;
        }
    }

    @Override
    public Cancelable2 getSearchFilter(@NonNull ResultCallback11<List<FilterDimension>> callback) {
        return SearchCacheManager.getInstance().getSearchFilter(callback);
    }

    @Override
    public Cancelable2 searchBookShelf(String prefix, String categoryId, List<String> filterId, int startPos,
            @NonNull ResultCallback12<List<BookshelfEntity>> callback) {

        // Local matches are fetched in pages of 10 from startPos, and the result list passes
        // through CollectionUtils.getNonNullList before it reaches the callback.
        return SearchUtil.matchingLocal(prefix, categoryId, filterId, startPos, 10,
                localResultList -> callback.callback(CollectionUtils.getNonNullList(localResultList)));
    }

    @Override
    public Cancelable2 searchNetwork(int searchLimit, String prefix, int startPos, int backPos,
            @NonNull SelectedSearchPageFilterGroup filterGroup, ContentSearchCallback callback) {
        return ColumnFilter.search(searchLimit, prefix, startPos, backPos, filterGroup, callback);
    }
}
