package unnamed;

/**
 * The bookshelf edit selection under the name some shelf code uses; every call goes to
 * {@link BookShelfEditManager}, which holds the one selection.
 */
public final class BookShelfItemManager {

    private static final BookShelfItemManager INSTANCE = new BookShelfItemManager();

    private BookShelfItemManager() {
    }

    public static BookShelfItemManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hears the number of selected books after each change.
     */
    public interface SelectCountListener extends BookShelfEditManager.SelectCountChangeListener {
    }

    public void addSelectCountChangeListener(BookShelfEditManager.SelectCountChangeListener listener) {
        BookShelfEditManager.getInstance().addSelectCountChangeListener(listener);
    }

    public boolean addItem(BookInfo4 book) {
        return BookShelfEditManager.getInstance().addItem(book);
    }

    public boolean removeItem(long rowId) {
        return BookShelfEditManager.getInstance().removeItem(Long.valueOf(rowId));
    }

    public void addBookShelfEidtItem(BookInfo4 book) {
        BookShelfEditManager.getInstance().addBookShelfEidtItem(book);
    }

    public void removeBookshelfEditItem(long rowId) {
        BookShelfEditManager.getInstance().removeBookshelfEditItem(Long.valueOf(rowId));
    }

    public boolean isSelectVoicePlaying() {
        return BookShelfEditManager.getInstance().isSelectVoicePlaying();
    }

    public boolean isSelectAlbumPlaying() {
        return BookShelfEditManager.getInstance().isSelectAlbumPlaying();
    }
}
