/*
 * Runs on its own thread to add selected book records to the bookshelf database, reporting start,
 * stop and finish events to an optional listener. Another thread may call onStop. The volatile
 * flag is checked before each record, so a stop takes effect between inserts, never during one.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cloud3.ui.CloudFragment;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.List;
import java.util.UUID;

public class BookShelfImportThread extends Thread {
    public List<BookRecord> books;
    public volatile boolean stopped = false;
    public CloudFragment.AddBookShelfListener listener;

    public BookShelfImportThread(com.torbedor.iReader.cloud3.ui.CloudFragment.AddBookShelfListener listener, List<BookRecord> books) {
        this.listener = listener;
        this.books = books;
        stopped = false;
    }

    public void onStop() {
        stopped = true;
    }

    @Override
    public void run() {
        super.run();
        // Events: 0 = started, 1 = stopped, 2 = finished
        if (listener != null) {
            listener.onAddBookShelfEvent(0);
        }
        // A null list counts as empty: the thread reports start and then finish, with no inserts.
        int count = books == null ? 0 : books.size();
        for (int i = 0; i < count; i++) {
            if (stopped) {
                if (listener != null) {
                    listener.onAddBookShelfEvent(1);
                }
                return;
            }
            BookRecord bookRecord = books.get(i);
            // Only records that are selected and not already on the shelf are inserted; the others
            // are skipped silently.
            if (bookRecord.mSelect && !bookRecord.mIsInBookShelf) {
                BookItem bookItem = new BookItem();
                bookItem.mBookID = bookRecord.mBookId;
                bookItem.mName = bookRecord.getBookName();
                // Each inserted item gets a fresh random UUID as its file name rather than the
                // record's path.
                bookItem.mFile = UUID.randomUUID().toString();
                Book_Property fileBookProperty = LayoutCore.getFileBookProperty(bookRecord.getFilePath());
                // The type comes from the layout core's reading of the file when it returns a
                // property; otherwise it is derived from the path alone.
                if (fileBookProperty != null) {
                    bookItem.mType = fileBookProperty.getBookType();
                } else {
                    bookItem.mType = BookTypeResolver.getInitBookType(bookRecord.getFilePath());
                }
                if (!StringUtil.isEmpty(bookRecord.getBookName())) {
                    bookItem.mCoverPath = PATH.getCoverDir() + bookRecord.getBookName() + ".jpg";
                }
                DBAdapter.getInstance().insertBook(bookItem);
            }
        }
        if (listener != null) {
            listener.onAddBookShelfEvent(2);
        }
    }
}
