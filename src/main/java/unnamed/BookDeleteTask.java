/*
 * Deletes the selected, importable books on a background thread. For each one it removes the file
 * and then the database row, and it reports progress to the given Handler. Message 809 carries a
 * hint string before the work starts, 810 follows each deletion, and 806 is sent when the loop
 * ends or is stopped. Deleted entries are removed from the books list, which the list constructor
 * shares with the caller.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;

import java.util.ArrayList;

public class BookDeleteTask extends SortTaskThread {
    public ArrayList<BookTypeResolver> books;
    public FileDeleteHelper fileDeleter;

    public BookDeleteTask(BookTypeResolver book, Handler handler) {
        super(handler);
        books = new ArrayList<BookTypeResolver>();
        books.add(book);

        fileDeleter = new FileDeleteHelper();
    }

    public BookDeleteTask(ArrayList<BookTypeResolver> books, Handler handler) {
        super(handler);
        this.books = books;

        fileDeleter = new FileDeleteHelper();
    }

    @Override
    public void run() {
        if (books != null && books.size() > 0) {
            Message msg = handler.obtainMessage();
            msg.arg1 = 5;
            msg.obj = APP.getResources().getString(
                    R.string.tip_hint_book_del);
            msg.what = 809;
            handler.sendMessage(msg);

            DBAdapter db = DBAdapter.getInstance();
            // The index moves on only when a book is skipped or its file could not be deleted.
            // After a successful remove, the next book shifts into slot i, so advancing there
            // would skip it.
            for (int i = 0; i < books.size(); ) {
                BookTypeResolver book = books.get(i);
                if (stopped) {
                    break;
                }
                if (book.canImport() && book.mSelected) {
                    // Any 810 message still queued is dropped first, so only the newest progress
                    // notice is left pending.
                    handler.removeMessages(810);

                    boolean res = fileDeleter.delete(book.mFile);
                    if (res) {
                        db.deleteBook(book.getFullPath());
                        books.remove(i);
                        state++;
                        handler.sendEmptyMessage(810);
                    } else {
                        // skip a book whose file could not be deleted
                        i++;
                    }
                } else {
                    i++;
                }
            }
        }

        handler.sendEmptyMessage(806);
    }
}
