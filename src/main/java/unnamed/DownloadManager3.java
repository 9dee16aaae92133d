/*
 * Acts as a process-wide download coordinator: a lazily created singleton owns one database
 * handler and a single-thread executor, and the handler is shared with HRDownloadManagerUtil.
 * Regular download tasks run on that executor one after another. Pause and first-download requests
 * go through ThreadPoolUtil.emergencySubmit instead.
 */
package unnamed;

import com.huawei.reader.common.download.HRDownloadManagerUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager3 {
    public static final AtomicInteger PENDING_COUNT = new AtomicInteger(0);
    public static final AtomicInteger RUNNING_COUNT = new AtomicInteger(0);

    public final DownloadDbHandler downloadHandler;
    public final ExecutorService executor;
    public final AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * The holder class is loaded, and INSTANCE built, on the first getInstance call.
     */
    public static class DownloadManagerHolder {
        public static final DownloadManager3 INSTANCE = new DownloadManager3();

        public static DownloadManager3 get() {
            return INSTANCE;
        }
    }

    public static DownloadManager3 getInstance() {
        return DownloadManagerHolder.get();
    }

    /**
     * Returns the live flag, not a copy, so callers can set it directly.
     */
    public AtomicBoolean getIsPause() {
        return paused;
    }

    public void pauseTask() {
        ThreadPoolUtil.emergencySubmit(new PauseAllRunnable());
    }

    public void startFirstDownload(AudioDownloadInfo audioDownloadInfo) {
        ThreadPoolUtil.emergencySubmit(new FirstDownloadTask(audioDownloadInfo, downloadHandler));
    }

    public void startDownload() {
        executor.submit(new DownloadTask3(downloadHandler));
    }

    /**
     * The same handler instance is shared with HRDownloadManagerUtil.
     */
    public DownloadManager3() {
        this.downloadHandler = new DownloadDbHandler();
        this.executor = Executors.newSingleThreadExecutor();
        HRDownloadManagerUtil.getInstance().setDownloadHandler(this.downloadHandler);
    }

    /**
     * Decrements PENDING_COUNT with a compare-and-set loop that never goes below zero: 3 becomes
     * 2, and 0 stays 0. A download task is submitted either way.
     */
    public void startNextTask() {
        int pending;
        do {
            pending = PENDING_COUNT.get();
        } while (pending > 0 && !PENDING_COUNT.compareAndSet(pending, pending - 1));
        startDownload();
    }
}
