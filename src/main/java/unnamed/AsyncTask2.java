package unnamed;

import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;

/**
 * A check that runs in the background for one shelf book (are all its chapters downloaded?) and
 * tells its listener the outcome: onFinish(book id, book type, 1 when complete) or onError(book id,
 * message).
 */
public abstract class AsyncTask2 implements CheckTask {

    private static final String TAG = "CheckDownLoadMgr";

    /** The book checked; null for checks of several books. */
    public final BookInfo4 book;

    public final RequestResultListener listener;

    public AsyncTask2(BookInfo4 book, RequestResultListener listener) {
        this.book = book;
        this.listener = listener;
    }

    /**
     * The check itself, run on a pool thread; it ends with notifySuccess or notifyError.
     */
    public abstract void doInBackGround();

    /**
     * Runs the check on a pool thread.
     */
    @Override
    public void execute() {
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    doInBackGround();
                } catch (RuntimeException e) {
                    LOG.E(TAG, "check failed: " + e.getMessage());
                    notifyError(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public int getBookId() {
        return book == null ? 0 : book.bookId;
    }

    public String getBookName() {
        return book == null ? "" : book.bookName;
    }

    public int getBookType() {
        return book == null ? 0 : book.bookType;
    }

    /**
     * @param allDownloaded whether every chapter of the book is on the device
     */
    public void notifySuccess(boolean allDownloaded) {
        if (listener != null) {
            listener.onFinish(String.valueOf(getBookId()), getBookType(), allDownloaded ? 1 : 0);
        }
    }

    public void notifyError(String msg) {
        if (listener != null) {
            listener.onError(getBookId(), msg);
        }
    }
}
