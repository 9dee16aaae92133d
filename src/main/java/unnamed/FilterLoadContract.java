package unnamed;

import com.huawei.reader.http.bean.FilterDimension;

/**
 * Roles of the pages that show the search or catalogue filters.
 */
public interface FilterLoadContract {
    /**
     * A page whose content list can be filtered (catalogue tabs, column more, sub category).
     */
    interface FilterLoadCallback {
    }

    /**
     * A page that shows the filter row of a dimension.
     */
    interface FilterCallback {
        void showFilter(FilterDimension filterDimension);
    }
}
