package unnamed;

/**
 * The search context of the book that is open (its book id and the search query that led to it)
 * under the name that the player, purchase and event code use; it reads and clears the one
 * SearchContext that the search pages fill.
 */
public final class ReaderHelper {
    private static final ReaderHelper HELPER = new ReaderHelper();

    private ReaderHelper() {
    }

    public static ReaderHelper getHelper() {
        return HELPER;
    }

    public String getBookId() {
        return SearchContext.getHelper().getBookId();
    }

    /**
     * The search query as text, for the events and orders of the book.
     */
    public String getSearchQuery() {
        return SearchContext.getHelper().getSearchQuery();
    }

    public void clear() {
        SearchContext.getHelper().clear();
    }
}
