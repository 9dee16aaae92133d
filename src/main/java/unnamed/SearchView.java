package unnamed;

import android.view.ViewGroup;

import com.huawei.reader.content.api.ISearchResultView;

/**
 * The search result view (SearchResultLayout): the result view's calls plus the view group that
 * holds the results.
 */
public interface SearchView extends ISearchResultView {
    ViewGroup getParentView();
}
