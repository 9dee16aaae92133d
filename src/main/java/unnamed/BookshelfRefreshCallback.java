package unnamed;

/**
 * Told on the main thread once BookshelfSortUtil has sorted the shelf items, so that the shelf
 * view can redraw them.
 */
public interface BookshelfRefreshCallback {
    void refreshBookShelfUI();
}
