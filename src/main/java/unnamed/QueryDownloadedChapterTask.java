/*
 * An asynchronous task that looks up the chapters of one book whose downloads are complete and
 * hands the list to a callback. doTask() queries the download history service; if that throws, it
 * logs and delivers an empty list instead. By default the result is posted to the main thread
 * through ResultCallbackRunnable; otherwise the callback runs on the task's own thread.
 */
package unnamed;

import com.huawei.reader.user.api.IDownLoadHistoryService;

import java.util.ArrayList;
import java.util.List;

public class QueryDownloadedChapterTask extends BaseTask {

    public interface QueryCallback {
        void onQueryCallback(List<BookChapter> bookChapters);
    }

    public QueryCallback callback;

    public String bookId;

    /**
     * Defaults to true; only the three-argument constructor can change it.
     */
    public boolean callOnMain = true;

    /**
     * An inner class, so it reads the task's callback field when it runs rather than when it is
     * posted.
     */
    public class ResultCallbackRunnable implements Runnable {

        public final List<BookChapter> bookChapters;


        public ResultCallbackRunnable(List<BookChapter> bookChapters) {
            super();
            this.bookChapters = bookChapters;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.onQueryCallback(bookChapters);
            }
        }
    }

    public QueryDownloadedChapterTask(String bookId, QueryCallback callback) {
        this.callback = callback;
        this.bookId = bookId;
    }

    public QueryDownloadedChapterTask(String bookId, QueryCallback callback, boolean callOnMain) {
        this.callback = callback;
        this.bookId = bookId;
        this.callOnMain = callOnMain;
    }

    @Override
    public String getTaskName() {
        return "Content_Audio_Player_QueryDownLoadChapterTas";
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void doTask() {
        List<BookChapter> bookChapters;
        try {
            bookChapters = ComponentManager.getService(IDownLoadHistoryService.class)
                    .getAllDownLoadChapterByStatus(bookId, LoadState.COMPLETE);
        } catch (Exception e) {
            AppLog2.e("Content_Audio_Player_QueryDownLoadChapterTas", "getAllDownLoadChapterByStatus error");
            bookChapters = new ArrayList<>();
        }
        if (callOnMain) {
            ThreadPoolUtil.postToMain(new ResultCallbackRunnable(bookChapters));
        } else {
            if (callback != null) {
                callback.onQueryCallback(bookChapters);
            }
        }
    }
}
