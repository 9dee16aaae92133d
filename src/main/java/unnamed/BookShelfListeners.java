package unnamed;

/**
 * Listeners the bookshelf hands to its grids.
 */
public final class BookShelfListeners {

    private BookShelfListeners() {
    }

    /**
     * Hears that the book at a position of an open folder was selected or unselected.
     */
    public interface SelectedRefreshListener {
        void onSelectedRefresh(int position, boolean selected);
    }
}
