/*
 * Loads every downloaded album and the incomplete chapters on a background thread, then hands both
 * lists to a listener on the main thread. The task holds the listener only through a weak
 * reference inside its ResultDispatcher. execute therefore skips the query when the listener is
 * already gone, and the dispatcher checks again just before calling it. run fills the dispatcher
 * with the two query results and posts the dispatcher itself to the main thread, where its own run
 * delivers them with the tag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.lang.ref.WeakReference;
import java.util.List;

//异步查询全部下载专辑和未完成的章节集合，在主线程通知回调
public class AlbumStatusQueryTask implements Runnable {

    public interface QueryResultListener {
        void onQueryResults(List<DownLoadAlbum> downLoadAlbums, List<DownLoadChapter> downLoadChapters, String tag);
    }


    /**
     * Created once per task and used both for the pre-query check and for delivery, so each run
     * overwrites its result fields.
     */
    public ResultDispatcher dispatcher;


    public AlbumStatusQueryTask(@Nullable QueryResultListener queryResultListener, @Nullable String tag) {
        dispatcher = new ResultDispatcher(new WeakReference<>(queryResultListener), tag);
    }

    /**
     * A null listener leaves the weak reference empty from the start, so the query never runs and
     * nothing is submitted to the pool.
     */
    public final void execute() {
        if (ResultDispatcher.isCallbackCleared(dispatcher)) {
            AppLog2.i("User_AlbumStatueQueryTask", "callback is null do not execute query");
            return;
        }
        ThreadPoolUtil.backgroundSubmit(this);
    }

    @Override
    public void run() {
        // Both queries are synchronous and run on the pool thread; the chapter query is called
        // with true.
        List<DownLoadAlbum> downLoadAlbums=AlbumDownloadDao.getInstance().queryAllSync();
        List<DownLoadChapter> downLoadChapters=ChapterDBManager.getInstance().queryUnCompleteChapterSync(true);
        ResultDispatcher.deliver(ResultDispatcher.withResults(dispatcher, downLoadAlbums, downLoadChapters));
    }


    /**
     * Carries the weak listener, the tag and the query results from the worker thread to the main
     * thread; its run is the main-thread half.
     */
    public static class ResultDispatcher implements Runnable {
        public final WeakReference<QueryResultListener> callbackRef;

        public List<DownLoadAlbum> albums;
        public List<DownLoadChapter> chapters;
        public String tag;

        public ResultDispatcher(@NonNull WeakReference<QueryResultListener> callbackWR, @Nullable String tag) {
            callbackRef = callbackWR;
            this.tag = tag;
        }

        public static ResultDispatcher withResults(ResultDispatcher dispatcher, List<DownLoadAlbum> downLoadAlbums, List<DownLoadChapter> downLoadChapters) {
            return dispatcher.setResults(downLoadAlbums, downLoadChapters);
        }

        public static void deliver(ResultDispatcher dispatcher) {
            dispatcher.postResult();
        }

        public static boolean isCallbackCleared(ResultDispatcher dispatcher) {
            return dispatcher.isCallbackGone();
        }

        private ResultDispatcher setResults(List<DownLoadAlbum> downLoadAlbums, List<DownLoadChapter> downLoadChapters) {
            this.albums = downLoadAlbums;
            this.chapters = downLoadChapters;
            return this;
        }

        private void postResult() {
            ThreadPoolUtil.postToMain(this);
        }

        private boolean isCallbackGone() {
            return callbackRef.get() == null;
        }

        @Override
        public void run() {
            // Reads the reference once into a local so the listener cannot disappear between the
            // null check and the call. If it was collected meanwhile, the results are dropped
            // without notice.
            QueryResultListener callback = callbackRef.get();
            if (callback != null) {
                callback.onQueryResults(albums, chapters, tag);
            }
        }
    }
}
