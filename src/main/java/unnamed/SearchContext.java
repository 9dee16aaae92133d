/*
 * Holds search state (a book id, an experiment tag and a SearchQuery) in one shared instance
 * reached through getHelper. setExperiment also writes the tag into the current query, but
 * setSearchQuery does not copy an earlier tag into the new query, so set the query before the
 * experiment. getSearchQuery returns the query as JSON, and clear drops all three values.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.base.SearchQuery;

public class SearchContext {
    public String bookId;

    public String experiment;

    public SearchQuery searchQuery;

    public SearchContext() {
    }

    public static SearchContext getHelper() {
        return HelperHolder.getInstance();
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getExperiment() {
        return experiment;
    }

    public void setExperiment(String experiment) {
        this.experiment = experiment;

        if (searchQuery != null) {
            searchQuery.setExperiment(experiment);
        }
    }

    public String getSearchQuery() {
        return JsonUtil2.toJson(searchQuery);
    }

    public void setSearchQuery(SearchQuery searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void clear() {
        bookId = null;
        experiment = null;
        searchQuery = null;
    }

    /**
     * The holder creates the shared instance when the class is first loaded.
     */
    public static class HelperHolder {
        public static final SearchContext helper = new SearchContext();

        public static SearchContext getInstance() {
            return helper;
        }
    }
}
