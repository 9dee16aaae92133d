package unnamed;

import com.huawei.reader.http.bean.BookInfo;

/**
 * Adding a book to the shelf and the toast that tells how it went, as the older detail and player
 * pages call them; the work is done by {@link BookshelfUtil} and {@link BookshelfHelper}.
 */
public final class BookshelfToastUtil {

    private BookshelfToastUtil() {
    }

    /**
     * Shows the toast of an add result (0 added, 1 failed, 4 shelf full, ...).
     *
     * @return whether a toast was shown
     */
    public static boolean showAddBookshelfToast(int addResult) {
        return BookshelfHelper.showAddBookshelfToast(addResult);
    }

    /**
     * Adds the book to the shelf.
     *
     * @param addSilently true to show no toast
     */
    public static void addToBookShelf(BookInfo bookInfo, boolean addSilently) {
        BookshelfUtil.addToBookshelf(bookInfo, addSilently);
    }
}
