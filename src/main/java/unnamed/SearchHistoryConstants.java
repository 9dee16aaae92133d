package unnamed;

/**
 * Holds the key for the search history list. Entries saved under the current string can no longer
 * be found if it is changed.
 */
public interface SearchHistoryConstants {
    // Search history queue
    String SEARCH_HISTORY_LIST_KEY = "search_history_list";
}
