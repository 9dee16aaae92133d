/*
 * Keeps one audio cache download running at a time through a single shared instance. download
 * takes a fresh task id and cancels whatever is running. It swaps in a new progress handler when
 * the chapter changes or online playback is preferred, then submits a job that builds and starts
 * an AudioPlayerDispatcher. The dispatcher is only assigned under lock, and the job first checks
 * that its task id is still current, so a job queued behind a newer download does nothing. The
 * query methods read the handler and dispatcher of the latest download.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerCacheManager2 {
    public static final PlayerCacheManager2 instance = new PlayerCacheManager2();
    public PlayerTask2 dispatcher;
    public PlayerListener cacheListener;

    // 音频下载进度处理器
    public AudioCacheProgressHandler sliceDownloader;
    public PlayerItem currentItem;
    // 用于生成下载任务的ID
    public AtomicInteger taskIdCounter = new AtomicInteger(0);
    public final Object lock = new Object();
    /**
     * Handle of the most recently submitted start job; cancel cancels it along with the
     * dispatcher.
     */
    public Cancelable3 downloadFuture;

    public static PlayerCacheManager2 getInstance() {
        return instance;
    }

    /**
     * 取消缓存下载
     */
    public void cancel() {
        // Listeners are detached first, then the pending job and the running dispatcher are
        // cancelled; the dispatcher reference itself is kept.
        synchronized (lock) {
            if (dispatcher != null) {
                dispatcher.unRegister(cacheListener);
                dispatcher.unRegister(sliceDownloader);
            }
            if (downloadFuture != null) {
                downloadFuture.cancel();
            }
            if (dispatcher != null) {
                dispatcher.cancel();
                AppLog2.i("ReaderCommon_Audio_Player_PlayerCacheManager", "cancel: taskId " + getTaskId());
            }
        }
    }

    /**
     * 设置当前下载的音频信息
     * @param bookInfo 书籍信息对象
     * @param playerItem 播放器信息对象
     */
    public void download(BookInfo bookInfo, PlayerItem playerItem, boolean isPreferOnLine) throws IOException, PlayerException, IllegalArgumentException {
        if (bookInfo == null || playerItem == null) {
            throw new IllegalArgumentException("bookInfo or playerItem is null");
        }
        AppLog2.i("ReaderCommon_Audio_Player_PlayerCacheManager", "download() called with: playerItem = [" + playerItem + "]");
        // Stops the old dispatcher before sliceDownloader may be replaced, so the old task no
        // longer reports into the handler being swapped out. The new id is taken first, so an
        // older task still waiting on the lock sees that it is stale.
        String taskId = refreshTaskId();
        cancel();
        // A new progress handler is made when nothing has played yet, the chapter id differs from
        // the current item, or online playback is preferred. Otherwise the existing handler and
        // its slice records carry over to the restarted download.
        if (currentItem == null || !StringUtils4.isEqual(PlayerUtils.getChapterId(playerItem), PlayerUtils.getChapterId(currentItem)) || isPreferOnLine) {
            if (dispatcher != null) {
                dispatcher.unRegister(sliceDownloader);
            }
            sliceDownloader = new AudioCacheProgressHandler(playerItem);
        }
        currentItem = playerItem;
        startDownload(bookInfo, playerItem, isPreferOnLine, taskId);
    }

    /**
     * 获取所有片段下载大小
     */
    public long getAllSliceDownloadSize(PlayerItem playerItem) {
        // Returns 0 before any download has set up a handler.
        if (sliceDownloader != null) {
            return sliceDownloader.getAllSliceDownloadSize(playerItem);
        }
        return 0;
    }

    /**
     * 获取当前任务id
     */
    public String getTaskId() {
        // The id is the counter value as text; it is "0" until the first download.
        synchronized (lock) {
            return String.valueOf(taskIdCounter.get());
        }
    }

    /**
     * 是否正在执行缓存
     */
    public boolean isExecuting(PlayerItem item) {
        // True only while the latest dispatcher is executing and belongs to the same chapter as
        // item.
        return dispatcher != null && dispatcher.isExecuting() && PlayerUtils.isSameChapterId(item, currentItem);
    }

    /**
     * 判断指定位置是否已下载
     */
    public boolean isPositionDownload(String playerId, long offset, long playTime) {
        if (sliceDownloader != null) {
            return sliceDownloader.isPositionDownload(playerId, offset, playTime);
        }
        return false;
    }

    /**
     * Each download gets the next value, starting at 1; only the newest one passes the check in
     * the submitted job.
     */
    private String refreshTaskId() {
        synchronized (lock) {
            int id = taskIdCounter.incrementAndGet();
            AppLog2.i("ReaderCommon_Audio_Player_PlayerCacheManager", "refreshTaskId() id: " + id);
            return String.valueOf(id);
        }
    }

    /**
     * 开始下载
     * @param bookInfo 书籍信息
     * @param playerItem 播放器信息
     * @param isPreferOnLine 是否首选在线播放
     * @param taskId 下载任务ID
     */
    private void startDownload(BookInfo bookInfo, PlayerItem playerItem, boolean isPreferOnLine, String taskId)
            throws IOException, PlayerException {
        // The cache paths are resolved on the caller's thread, so file errors surface as
        // IOException from download rather than inside the job.
        DownloadDataProvider dataProvider = createCache(playerItem);
        String tempFilePath = dataProvider.getFileNameHelper().generateTempFile().getCanonicalPath();
        String cacheFilePath = dataProvider.getFileNameHelper().generateCacheFile().getCanonicalPath();

        downloadFuture = ThreadPoolUtil.emergencySubmit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // A download started in the meantime has raised the counter, so this stale job
                    // returns without touching dispatcher.
                    if (!taskId.equals(getTaskId())) {
                        return;
                    }
                    // 封装下载任务，并下载
                    AudioCacheTask audioCacheTask = new AudioCacheTask();
                    audioCacheTask.setStartPercent(playerItem.getStartPlayPercent());
                    audioCacheTask.setTaskId(taskId);
                    audioCacheTask.setFilePath(tempFilePath);
                    audioCacheTask.setCacheFilePath(cacheFilePath);
                    audioCacheTask.setPlayerItem(playerItem);
                    audioCacheTask.setBookInfo(bookInfo);
                    // Preferring online playback deletes the finished cache file and its database
                    // entry before the new download starts.
                    if (isPreferOnLine) {
                        FileUtils9.delete(dataProvider.getFileNameHelper().generateCacheFile());
                        PlayerDbHelper.getPlayerInfoDao().delete(dataProvider.getFileNameHelper().getCacheFileName());
                    }
                    try {
                        dispatcher = new AudioPlayerDispatcher(audioCacheTask, dataProvider);
                    } catch (PlayerException e) {
                        AppLog2.e("ReaderCommon_Audio_Player_PlayerCacheManager", "Dispatcher init error");
                    }
                    // Registers the same two listeners that cancel removes, before the dispatcher
                    // starts.
                    dispatcher.register(sliceDownloader);
                    dispatcher.register(cacheListener);
                    dispatcher.start();
                }
            }
        });
    }

    /**
     * 设置监听器
     */
    public void setCacheListener(PlayerListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    /**
     * 创建数据缓存工具类
     * @param playerItem 播放器信息
     * @return 缓存工具类
     */
    private DownloadDataProvider createCache(@NonNull PlayerItem playerItem) throws IOException, PlayerException {
        // The cache directory is created on first use.
        File baseDir = new File(PlayerConfig.getInstance().getCachePath());
        if (!baseDir.exists()) {
            DiskDirUtils.mkdirFileForPlay(baseDir);
        }
        DiskCacheFiles fileCfg = new DiskCacheFiles(baseDir, buildCacheKey(playerItem));
        return new DownloadDataProvider(fileCfg);
    }

    /**
     * 构建缓存存储所使用的KEY值
     * @param playerItem 播放器信息
     * @return key值
     */
    private String buildCacheKey(@NonNull PlayerItem playerItem) {
        // Example: book b1, chapter 7 gives the key "b1:7", so each chapter of a book gets its own
        // cache files.
        return playerItem.getBookId() + ":" + playerItem.getChapterId();
    }
}
