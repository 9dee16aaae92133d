package unnamed;

import com.torbedor.iReader.bookshelf.ui.BookDragView;

/**
 * Told when a book is dragged out of an open shelf folder, which then closes.
 */
public interface DismissFolderListener {
    void onDismissFoler(BookInfo4 book, BookDragView view);
}
