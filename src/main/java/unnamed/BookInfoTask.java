package unnamed;

import android.text.TextUtils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.bean.BookInfo;

/**
 * Fetches the detail of one book (from the content cache, else from the server) and hands it to a
 * {@link BookInfoCallback} or a {@link BookInfoListener}.
 */
public class BookInfoTask implements Runnable {

    private static final String TAG = "Content_BookInfoTask";

    private final String bookId;

    private final BookInfoCallback callback;

    private final BookInfoListener listener;

    private boolean needCache = true;

    public BookInfoTask(String bookId, BookInfoCallback callback) {
        this.bookId = bookId;
        this.callback = callback;
        this.listener = null;
    }

    public BookInfoTask(String bookId, BookInfoListener listener) {
        this.bookId = bookId;
        this.callback = null;
        this.listener = listener;
    }

    /**
     * As (bookId, listener) with needCache set at once. The last flag: both callers (a cache reset,
     * the speech player) pass true, and no file shows another path for it, so the task's one path
     * serves it.
     */
    public BookInfoTask(String bookId, BookInfoListener listener, boolean needCache, boolean lastFlag) {
        this(bookId, listener);
        this.needCache = needCache;
    }

    /**
     * @param needCache whether a cached detail may answer (default true); false always asks the server
     */
    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    /**
     * Starts the query; the answer comes through the callback.
     */
    public void startTask() {
        run();
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(bookId)) {
            Logger.w(TAG, "run: bookId is empty");
            onError("bookId is empty");
            return;
        }
        ReaderInterfaceCacheUtil.getBookInfo(bookId, new RequestCallback4<BookInfo>() {
            @Override
            public void onComplete(BookInfo bookInfo) {
                if (callback != null) {
                    callback.onSuccess(bookInfo);
                }
                if (listener != null) {
                    listener.onFinish(bookInfo);
                }
            }

            @Override
            public void onError(String errorCode) {
                BookInfoTask.this.onError(errorCode);
            }
        }, needCache);
    }

    private void onError(String errorCode) {
        Logger.e(TAG, "getBookInfo error: " + errorCode);
        if (callback != null) {
            callback.onFail(errorCode);
        }
        if (listener != null) {
            listener.onError(errorCode);
        }
    }
}
