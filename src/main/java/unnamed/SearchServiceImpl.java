/*
 * Builds a new SearchResultView for the given context on each call and sets its book type to 0;
 * the isSame argument is not used.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.search.view.SearchResultView;
import com.huawei.reader.content.search.ISearchService;

/**
 * SearchServiceImpl
 */
public class SearchServiceImpl implements ISearchService {
    @Override
    public SearchView2 getSearchResultView(@NonNull Context context, boolean isSame) {
        SearchResultView searchResultView = new SearchResultView(context);
        searchResultView.setBookType(0);
        return searchResultView;
    }
}
