/*
 * Serves the local add-to-bookshelf service by passing both operations, adding a book and checking
 * membership through a callback, unchanged to the static helpers in LocalBookShelfUtil.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.bean.BookshelfParams;
import com.huawei.reader.http.bean.BookInfo;

/**
 * BookShelfAdapter
 */
public class BookShelfAdapter extends LocalAddToBookshelfService {

    @Override
    public void addToBookShelf(BookshelfParams bookshelfParams) {
        LocalBookShelfUtil.addBookShelf(bookshelfParams);
    }

    @Override
    public void isInBookShelf(BookInfo bookInfo, BookshelfCallbacks.BookshelfListCallback bookshelfListCallback) {
        LocalBookShelfUtil.isInBookShelf(bookInfo, bookshelfListCallback);
    }
}
