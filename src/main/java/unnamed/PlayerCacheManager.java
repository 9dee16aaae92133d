/*
 * Manages audio chapter download caching for the player through one shared instance. download()
 * bumps a task counter, cancels current work, resets slice progress when the chapter changes or a
 * download is forced, and queues a job on the thread pool. Holding the same lock, the job runs
 * only if its id is still the newest. It then builds a dispatcher, registers the slice handler and
 * the caller's listener, and starts it. The progress queries delegate to the current slice handler
 * and report false or 0 before any download sets one.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerCacheManager {
    private static final String TAG = "ReaderCommon_Audio_Player_PlayerCacheManager";

    private static final PlayerCacheManager instance = new PlayerCacheManager();

    /**
     * Guards the task-id check, dispatcher replacement and cancel, so a queued job cannot start
     * while a newer download is cancelling.
     */
    private final Object lock = new Object();
    private PlayerTask2 dispatcher;

    private PlayerListener cacheListener;

    private AudioCacheProgressHandler sliceCache;

    private PlayerItem playerItem;
    /**
     * Each download takes the next value; a queued job whose captured id no longer matches does
     * nothing.
     */
    private AtomicInteger taskCounter = new AtomicInteger(0);
    private Cancelable3 downloadTask;

    /**
     * Creates the cache directory on first use, then keys the cache files by book and chapter.
     */
    private DownloadDataProvider createCache(@NonNull PlayerItem playerItem) throws IOException, PlayerException {
        File file = new File(PlayerConfig.getInstance().getCachePath());
        if (!file.exists()) {
            DiskDirUtils.mkdirFileForPlay(file);
        }
        return new DownloadDataProvider(new DiskCacheFiles(file, buildCacheKey(playerItem)));
    }

    private String buildCacheKey(@NonNull PlayerItem playerItem) {
        // Example: book "b1" and chapter "c3" give the key "b1:c3".
        return playerItem.getBookId() + ":" + playerItem.getChapterId();
    }

    public static PlayerCacheManager getInstance() {
        return instance;
    }

    public void cancel() {
        synchronized (lock) {
            if (dispatcher != null) {
                // Detaching first keeps the listener and slice handler off the old dispatcher,
                // since the next job registers them on a new one.
                dispatcher.unRegister(cacheListener);
                dispatcher.unRegister(sliceCache);
            }

            if (downloadTask != null) {
                downloadTask.cancel();
            }

            if (dispatcher != null) {
                dispatcher.cancel();
                AppLog2.i(TAG, "cancel: taskId " + getTaskId());
            }
        }
    }

    private String nextTaskId() {
        // The counter starts at 0, so the first task id handed out is "1".
        synchronized (lock) {
            int id = taskCounter.incrementAndGet();
            AppLog2.i(TAG, "refreshTaskId() id: " + id);
            return "" + id;
        }
    }

    public String getTaskId() {
        synchronized (lock) {
            return "" + taskCounter.get();
        }
    }

    public void setCacheListener(PlayerListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    public void download(BookInfo bookInfo, PlayerItem playerItem, boolean forceDownload) throws IOException, PlayerException, IllegalArgumentException {
        if (bookInfo == null || playerItem == null) {
            throw new IllegalArgumentException("bookInfo or playerItem is null");
        }
        AppLog2.i(TAG, "download() called with: playerItem = [" + playerItem + "]");
        // The new id is taken before cancel() lets go of the lock, so an older task still waiting
        // on it sees that it is stale.
        String taskId = nextTaskId();
        cancel();

        // Keeps the slice handler across calls for the same chapter, so its recorded progress
        // survives a restarted download. A new chapter or forceDownload starts fresh and deletes
        // the cache directory's files ending in .t.
        if (this.playerItem == null || !StringUtils3.isEqual(PlayerUtils.getChapterId(playerItem),
                PlayerUtils.getChapterId(this.playerItem)) || forceDownload) {
            // 最开始时或清空cache时
            if (dispatcher != null) {
                dispatcher.unRegister(sliceCache);
            }
            sliceCache = new AudioCacheProgressHandler(playerItem);
            // 清空cache
            FileUtils9.deleteFileByType(new File(PlayerConfig.getInstance().getCachePath()), ".t");
        }
        this.playerItem = playerItem;
        submitDownload(bookInfo, playerItem, forceDownload, taskId);
    }

    private void submitDownload(BookInfo bookInfo, final PlayerItem playerItem, final boolean clearCache,
            String taskId) throws IOException, PlayerException {
        final DownloadDataProvider dataProvider = createCache(playerItem);
        // Paths are resolved on the calling thread, so an IOException from cache setup reaches the
        // caller of download().
        final String tempFilePath = dataProvider.getFileNameHelper().generateTempFile().getCanonicalPath();
        final String cacheFilePath = dataProvider.getFileNameHelper().generateCacheFile().getCanonicalPath();

        downloadTask = ThreadPoolUtil.emergencySubmit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // A newer download() has taken a later id, so this job is stale and must not
                    // replace the dispatcher.
                    if (!taskId.equals(getTaskId())) {
                        return;
                    }
                    AudioCacheTask task = new AudioCacheTask();
                    task.setStartPercent(playerItem.getStartPlayPercent());
                    task.setTaskId(taskId);
                    task.setFilePath(tempFilePath);
                    task.setCacheFilePath(cacheFilePath);
                    task.setPlayerItem(playerItem);
                    task.setBookInfo(bookInfo);

                    // clearCache carries the caller's forceDownload flag and removes the finished
                    // cache file before the dispatcher starts.
                    if (clearCache) {
                        FileUtils9.delete(dataProvider.getFileNameHelper().generateCacheFile());
                    }
                    try {
                        dispatcher = new AudioPlayerDispatcher(task, dataProvider);
                    } catch (PlayerException e) {
                        AppLog2.e(TAG, "Dispatcher init error.");
                    }
                    dispatcher.register(sliceCache);
                    dispatcher.register(cacheListener);
                    dispatcher.start();
                }
            }
        });
    }

    public long getAllSliceDownloadSize(PlayerItem playerItem) {
        if (sliceCache != null) {
            return sliceCache.getAllSliceDownloadSize(playerItem);
        }
        return 0L;
    }

    public boolean isExecuting() {
        return dispatcher != null ? dispatcher.isExecuting() : false;
    }

    public boolean isCanPlay(PlayerItem item, double percent) {
        if (sliceCache != null) {
            return sliceCache.isCanPlay(item, percent);
        }
        return false;
    }

    public boolean isAllSliceDownload(PlayerItem item) {
        if (sliceCache != null) {
            return sliceCache.isAllSliceDownload(item);
        }
        return false;
    }

    public boolean isPositionDownload(String chapterId, long startMills, long endMills) {
        if (sliceCache != null) {
            return sliceCache.isPositionDownload(chapterId, startMills, endMills);
        }
        return false;
    }
}
