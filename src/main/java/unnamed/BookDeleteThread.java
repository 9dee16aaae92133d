package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;

/**
 * Removes the books selected in the shelf's edit mode (BookShelfEditManager) on a worker thread:
 * each book's row and shelf item (synced to the cloud shelf), and with deleteSource its file too.
 * The handler gets 201 when the work starts, 124 once the shelf data changed and 202 at the end;
 * onStop (the progress dialog was cancelled) ends the work after the current book.
 */
public class BookDeleteThread implements Runnable {

    private static final String TAG = "BookDeleteThread";

    private final Handler handler;

    private final boolean deleteSource;

    private volatile boolean stopped;

    public BookDeleteThread(Handler handler, boolean deleteSource) {
        this.handler = handler;
        this.deleteSource = deleteSource;
    }

    public void init() {
        new Thread(this, TAG).start();
    }

    public void onStop() {
        stopped = true;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(201);
        ArrayList<BookInfo4> books = new ArrayList<BookInfo4>(BookShelfEditManager.getInstance().getCloneEditList().values());
        int deleted = 0;
        for (BookInfo4 book : books) {
            if (stopped) {
                break;
            }
            if (book == null) {
                continue;
            }
            try {
                DBAdapter.getInstance().deleteBook(book.rowId, true);
                if (deleteSource && !TextUtils.isEmpty(book.filePath)) {
                    FILE.delete(book.filePath);
                }
                BookShelfEditManager.getInstance().removeItem(book.rowId);
                deleted++;
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        if (deleted > 0) {
            handler.sendEmptyMessage(124);
        }
        handler.sendEmptyMessage(202);
    }
}
