/*
 * Answers search query lookups by delegating each keyword to the shared SearchCacheManager
 * instance. This class keeps no state of its own.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.content.api.ISearchQueryService;

public class SearchQueryServiceImpl implements ISearchQueryService {
    @Override
    public SearchQuery getSearchQuery(@NonNull String keyword) {
        return SearchCacheManager.getInstance().getSearchQuery(keyword);
    }
}
