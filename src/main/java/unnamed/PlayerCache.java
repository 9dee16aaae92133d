/*
 * Prepares one audio chapter for playback: startCache chooses between a downloaded file, an online
 * URL backed by a resumable cache, or a plain local path, points the AudioPlayer at the chosen
 * files and, when needed, starts a background DownloadTask. The task fills the cache through the
 * shared netHandler, tempFileOperator and cacheFileOperator fields. For chapters whose DRM flag is
 * 1 it reads a file header and decrypts fixed-size slices, and it keeps progress in the CacheInfo
 * that saveCacheInfo stores in the player database. The static LOCK serialises task start, stop
 * and each buffered write, and only the task still held in downloadTask closes the shared handles
 * when it ends. PlayerCacheBuilder assembles the BookFileCache context, and ByteQueue holds stream
 * bytes that have not yet been decrypted.
 */
package unnamed;

import com.huawei.reader.common.player.cache.file.impl.Files;

import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.drm.exception.DrmClientException;
import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerCancelException;
import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import com.huawei.reader.utils.base.CollectionUtils;

public final class PlayerCache {
    private static final String TAG = "ReaderCommon_Audio_Player_PlayerCache";

    /**
     * Static, so one lock is shared by every PlayerCache instance; startTask, stop and the write
     * loops hold it, so stop cannot close the file operators while a chunk is being appended.
     */
    private static final Object LOCK = new Object();

    /**
     * Marks that PlayerCacheManager3 holds no pending pass type; applyPassType compares against it
     * and writes it back after consuming a value.
     */
    private static final int NO_PASS_TYPE = -1;

    /**
     * Supplies cache and temp file paths, the LRU handler, the header injector and book info for
     * every read path and the task.
     */
    private BookFileCache cacheContext;

    private PlayerItem playerItem;

    /**
     * Volatile because the worker thread reads it in isCurrentTask while callers read it in
     * isDownloading; it is replaced only inside startTask under LOCK.
     */
    private volatile DownloadTask downloadTask;

    /**
     * Last percent passed through updateProgress; a notification is sent only when a new percent
     * differs from it.
     */
    private int progress = 0;

    /**
     * Rebuilt by loadDownloadedFile and readOnline on each startCache call and then read by the
     * running task; readLocalFile leaves the previous value in place.
     */
    private AudioNetDataSource netHandler;

    /**
     * Writes the cache file for the current chapter; created with the same CacheInfo as
     * netHandler, so lengths stay in step.
     */
    private CloseableResource cacheFileOperator;

    /**
     * Writes the temp file that the player reads during download; closed by stop or by the
     * finishing task.
     */
    private CloseableResource tempFileOperator;

    /**
     * Counts failures of the download handlers; reportError and completeProgress reset it.
     */
    private AtomicInteger errorCount = new AtomicInteger(0);

    /**
     * Gates saveCacheInfo: the task handlers set it, while stopSave and an HTTP 403 clear it.
     */
    private boolean saveEnabled;

    /**
     * Filled by fetchFileHeader with the first bytes of the DRM stream; cacheDirectStream writes
     * them at the start of the cache file when downloading from offset 0.
     */
    private byte[] headBytes;

    /**
     * Count of bytes actually read into headBytes, which can exceed the header's own length;
     * buildCacheInfoExt subtracts it from totalLength.
     */
    private int headLength;

    /**
     * Zero means unknown; length() fills it lazily from netHandler, and readLocalFile sets it to
     * the file size.
     */
    private long totalLength = 0;

    /**
     * Set by startCache as bookId + chapterId, plus "T" for trial items, and used to derive cache
     * and temp file names.
     */
    private String chapterKey;

    public PlayerCache(BookFileCache cacheContext) {
        this.cacheContext = cacheContext;
    }

    /**
     * Integer percent from a float ratio, truncated; for example 512 of 2048 gives 0.25 * 100 =
     * 25, and a zero length returns 0 instead of dividing by zero.
     */
    private int calcPercent(long currLength, long length) {
        if (0 == length) {
            return 0;
        }
        return (int) ((float) currLength / (float) length * 100);
    }

    /**
     * Marks the download finished: resets the retry counter so a later failure starts counting
     * from zero, and pins progress at 100.
     */
    private void completeProgress(long bytesRead) {
        errorCount.set(0);
        progress = 100;
        notifyProgress(bytesRead, 100);
    }

    /**
     * Resumes a partial online cache. The player is pointed at the cache and temp paths first,
     * then PlayerConfig decides: on a network error only a sufficient cached file can be played,
     * otherwise a download task with synAudioFile false is started, after a toast when the check
     * asks for a reminder.
     */
    private void checkAndResume(AudioPlayer player, double startPlayPercent, String chapterKey,
                                CacheInfo cacheInfo, File cacheFile, String bookId, String chapterId) throws IOException {
        String cachePath = cacheContext.generateCacheFile(chapterKey).getCanonicalPath();
        String tempPath = cacheContext.generateTempFile(chapterKey).getCanonicalPath();
        player.setDataSource(cachePath, tempPath, bookId, chapterId, true);
        PlayerConfig.PlayerCheckResult result = PlayerConfig.getInstance().playerCheck(playerItem.getBookId());
        if (PlayerConfig.PlayerCheckResult.PLAYER_NET_ERROR.equals(result)) {
            if (!tryUseCompleteCache(startPlayPercent, cacheInfo, cacheFile)) {
                notifyError(PlayerListener.ResultCode.LOAD_FAILED);
            }
            return;
        }
        if (PlayerConfig.PlayerCheckResult.PLAYER_NOTE.equals(result)) {
            ToastUtils.toastLongMsg(R.string.common_content_data_remind_play);
        }
        startTask(false, cachePath, tempPath);
    }

    /**
     * True when the cache is complete, or when the cached percent reaches the start position plus
     * a margin that shrinks as fileLength grows. For example fileLength 1638400 gives endPercent
     * 16384000 / 1638400 = 10, so starting at 30 percent needs at least 40 percent cached; a
     * non-positive fileLength never passes.
     */
    private boolean isCacheSufficient(double startPlayPercent, CacheInfo cacheInfo) {
        if (cacheInfo.getCurrentLength() == cacheInfo.getLength()) {
            return true;
        }
        long fileLength = PlayerCacheManager3.getInstance().fileLength();
        int endPercent = fileLength > 0 ? (int) (16384000L / fileLength) : 0;
        return fileLength > 0 && calcPercent(cacheInfo.getCurrentLength(), cacheInfo.getLength()) >=
                startPlayPercent + endPercent;
    }

    /**
     * Plays from the existing cache without a network: needs cache info, an existing file and
     * enough cached data, then starts a task with synAudioFile true on the cache and temp paths.
     */
    private boolean tryUseCompleteCache(double startPlayPercent, CacheInfo cacheInfo, File cacheFile)
            throws IOException {
        boolean exists = cacheFile.exists();
        if (cacheInfo == null || !exists || !isCacheSufficient(startPlayPercent, cacheInfo)) {
            return false;
        }
        startTask(true, cacheContext.generateCacheFile(chapterKey).getCanonicalPath(),
                cacheContext.generateTempFile(chapterKey).getCanonicalPath());
        return true;
    }

    /**
     * Used when the cache file holds the whole chapter; refreshing it in the LRU handler marks it
     * as recently used before the synAudioFile task prepares it for playback.
     */
    private void onCacheComplete(AudioPlayer player, String chapterKey, File cacheFile, String bookId, String chapterId)
            throws IOException {
        AppLog.i(TAG, "onCacheComplete");
        cacheContext.getFileLruHandler().refresh(cacheFile);
        String cachePath = cacheContext.generateCacheFile(chapterKey).getCanonicalPath();
        String tempPath = cacheContext.generateTempFile(chapterKey).getCanonicalPath();
        player.setDataSource(cachePath, tempPath, bookId, chapterId, true);
        startTask(true, cachePath, tempPath);
    }

    /**
     * Hands a pending pass type from PlayerCacheManager3 to the cache info only when the manager's
     * current chapter is the same chapter, then clears it, so the value is applied to at most one
     * saved record.
     */
    private void applyPassType(CacheInfo cacheInfo) {
        ChapterInfo chapterInfo = PlayerCacheManager3.getInstance().getPlayerItem();
        if (NO_PASS_TYPE != PlayerCacheManager3.getInstance().getPassType() && null != chapterInfo &&
                StringUtil.isEqual(chapterInfo.getChapterId(), cacheInfo.getChapterId())) {
            cacheInfo.setChapterPurchaseStatus(PlayerCacheManager3.getInstance().getPassType());
            PlayerCacheManager3.getInstance().setPassType(NO_PASS_TYPE);
        }
    }

    /**
     * Plays a chapter that already exists as a downloaded local file. Any streaming cache for it
     * is removed first: files of type ".t" under the cache root, the ".r" file and its database
     * row. A CacheInfo with current length equal to total length marks the file as complete, and a
     * synAudioFile task is started; the method always reports 100.
     */
    private int loadDownloadedFile(AudioPlayer player, String streamIv, Integer versionCode, String bookId,
                                   String chapterId) throws IOException {
        AppLog.i(TAG, "readDownload");
        Files.deleteFileByType(cacheContext.getCacheRoot(), ".t");
        String cacheName = FileNameGenerator.generate(chapterKey) + ".r";
        HrFileUtils.delete(PlayerConfig.getInstance().getCachePath() + File.separator + cacheName);
        PlayerDbHelper.getPlayerInfoDao().delete(cacheName);
        File localFile = new File(playerItem.getLocalPath());
        CacheInfo cInfo = new CacheInfo();
        long localFileLen = localFile.length();
        cInfo.setCurrentLength(localFileLen);
        cInfo.setLength(localFileLen);
        cInfo.setUrl(playerItem.getLocalPath());
        cInfo.setStreamIv(streamIv);
        cInfo.setVersionCode(versionCode);

        // netHandler must exist before startTask, because the DownloadTask constructor reads its
        // CacheInfo in reportStart.
        netHandler = new AudioNetDataSource.AudioNetDataSourceBuilder(playerItem.getLocalPath(),
                cacheContext.getHeaderInjector()).cacheInfo(cInfo).bookInfo(cacheContext.getBookInfo()).build();
        tempFileOperator = new FileOperatorImpl(cacheContext.generateTempFile(playerItem.getLocalPath()),
                cacheContext.getFileLruHandler(), netHandler.getCacheInfo());
        cacheFileOperator = new FileOperatorImpl(cacheContext.generateCacheFile(playerItem.getLocalPath()),
                cacheContext.getFileLruHandler(), netHandler.getCacheInfo());
        player.setDataSource(playerItem.getLocalPath(), cacheContext.generateTempFile(playerItem.getLocalPath()).
                getCanonicalPath(), bookId, chapterId, true);
        startTask(true, playerItem.getLocalPath(), cacheContext.generateTempFile(playerItem.getLocalPath()).
                getCanonicalPath());
        return 100;
    }

    /**
     * Plays a non-HTTP path directly with no task and no cache. A missing file shows a toast,
     * reports FILE_NOT_FOUND and returns 0; otherwise the data source uses the same path twice
     * with the final flag false, and progress is 100.
     */
    private int readLocalFile(AudioPlayer player, String originUrl, String bookId, String chapterId)
            throws IOException {
        AppLog.i(TAG, "readLocal");
        File file = new File(originUrl);
        if (!HrFileUtils.isFileExists(file)) {
            ToastUtils.toastLongMsg(R.string.player_toast_filenotfound_error);
            AppLog.e(TAG, "file is not exits!");
            notifyError(PlayerListener.ResultCode.FILE_NOT_FOUND);
            return 0;
        }
        totalLength = file.length();
        player.setDataSource(originUrl, originUrl, bookId, chapterId, false);
        notifyProgress(totalLength, 100);
        return 100;
    }

    /**
     * Called from the read paths with the cache path first and the temp path second; DownloadTask
     * stores them as cacheFilePath and filePath.
     */
    private void startTask(boolean synAudioFile, String canonicalPath, String parent) {
        synchronized (LOCK) {
            try {
                // At most one task runs at a time. While a task is RUNNING and not cancelled this
                // call does nothing, and the paths passed in are dropped.
                if (!(null != downloadTask && downloadTask.getStatus() == AsyncTask.Status.RUNNING
                        && !downloadTask.isCancelled())) {
                    downloadTask = new DownloadTask(synAudioFile, canonicalPath, parent);
                    downloadTask.emergencySubmit();
                }
            } catch (Exception e) {
                // Any failure while building or submitting the task is reported as LOAD_FAILED;
                // the LOCK is still released when the synchronized block exits.
                AppLog.e(TAG, "readAsync error", e);
                notifyError(PlayerListener.ResultCode.LOAD_FAILED);
            }
        }
    }

    /**
     * Builds a fresh record with zero length when none is stored yet; otherwise keeps the stored
     * lengths and only refreshes promotion type, expire time and purchase status from the item, so
     * a resume keeps its byte counts.
     */
    private CacheInfo buildCacheInfo(@NonNull PlayerItem item, CacheInfo cacheInfo, String cacheName) {
        int promotionType = item.getPromotionType();
        String expireTime = item.getExpireTime();
        if (cacheInfo == null) {
            String url = item.getUrl();
            cacheInfo = new CacheInfo.Builder().setUrl(url).setLength(0).setFileName(cacheName)
                    .setPromotionType(promotionType).setExpireTime(expireTime)
                    .setChapterPurchaseStatus(item.getChapterStatus()).setBookId(item.getBookId())
                    .setChapterId(item.getChapterId()).build();
        } else {
            cacheInfo.setPromotionType(promotionType);
            cacheInfo.setExpireTime(expireTime);
            cacheInfo.setChapterPurchaseStatus(item.getChapterStatus());
        }
        return cacheInfo;
    }

    /**
     * Sets up the online path: checks the stored cache, builds netHandler and both file operators
     * around one CacheInfo, then either finishes from the full cache or resumes. Returns the
     * cached percent from that shared CacheInfo, for example 3000 of 12000 bytes gives 25.
     */
    private int readOnline(AudioPlayer player, @NonNull PlayerItem item, boolean streamShareEncrypt)
            throws IOException {
        AppLog.i(TAG, "readOnline");
        double startPlayPercent = item.getStartPlayPercent();
        String url = item.getUrl();
        AudioCacheFileHandler cacheFileHandler = new AudioCacheFileHandler(streamShareEncrypt, chapterKey,
                cacheContext).checkCache();
        String cacheFileName = cacheFileHandler.getCacheFileName();
        CacheInfo cacheInfo = cacheFileHandler.getPlayerInfo();
        File cacheFile = cacheFileHandler.getCacheFile();
        boolean isCacheExists = cacheFileHandler.isCacheExists();
        // Counts as complete only when the file exists, its size equals the recorded current
        // length, and that length equals a positive total; a record with zero total length never
        // qualifies.
        boolean hasCache = (cacheInfo != null && isCacheExists) && (cacheFile.length() == cacheInfo.getCurrentLength()) &&
                (cacheInfo.getCurrentLength() == cacheInfo.getLength() && cacheInfo.getLength() > 0);
        CacheInfo cInfo = buildCacheInfo(item, cacheInfo, cacheFileName);

        netHandler = new AudioNetDataSource.AudioNetDataSourceBuilder(url, cacheFileName, cacheContext.getHeaderInjector())
                .cacheInfo(cInfo).bookInfo(cacheContext.getBookInfo()).build();
        tempFileOperator = new FileOperatorImpl(cacheContext.generateTempFile(chapterKey),
                cacheContext.getFileLruHandler(), netHandler.getCacheInfo());
        cacheFileOperator = new FileOperatorImpl(cacheContext.generateCacheFile(chapterKey),
                cacheContext.getFileLruHandler(), netHandler.getCacheInfo());

        if (hasCache) {
            onCacheComplete(player, chapterKey, cacheFile, item.getBookId(), item.getChapterId());
        } else {
            checkAndResume(player, startPlayPercent, chapterKey, cacheInfo, cacheFile,
                    item.getBookId(), item.getChapterId());
        }
        return calcPercent(netHandler.getCacheInfo().getCurrentLength(),
                netHandler.getCacheInfo().getLength());
    }

    /**
     * Entry point for each chapter. Returns a progress percent from 0 to 100, and 0 for a null
     * item or any IOException. It resets totalLength and replaces playerItem and chapterKey, so
     * getters such as isSameChapter reflect the latest call.
     */
    public int startCache(AudioPlayer player, PlayerItem item, boolean streamShareEncrypt)
            throws PlayerException {
        AppLog.d(TAG, "start doCache");
        if (null == item) {
            AppLog.d(TAG, "doCache, playerItem is null ");
            return 0;
        }

        chapterKey = item.getBookId() + item.getChapterId() + (TrialPlayUtil.isTrial(item) ? "T" : "");
        try {
            totalLength = 0;
            playerItem = item;
            // A downloaded local copy takes priority over the URL, even when the URL is online.
            if (StringUtil.isNotEmpty(playerItem.getLocalPath()) &&
                    LocalFileUtils.isFileExists(playerItem.getLocalPath())) {
                return loadDownloadedFile(player, item.getStreamIv(), item.getVersionCode(),
                        item.getBookId(), item.getChapterId());
            } else {
                String url = playerItem.getUrl();
                // Any URL starting with "http" also covers "https"; every other value is treated
                // as a local file path.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return readOnline(player, item, streamShareEncrypt);
                }
                AppLog.d(TAG, "doCache originUrl is :" + url);
                return readLocalFile(player, url, item.getBookId(), item.getChapterId());
            }
        } catch (IOException e) {
            AppLog.e(TAG, "doCache, exception:", e);
            return 0;
        }
    }

    public String getTaskId() {
        // Returns an empty string before the first task has been created.
        return downloadTask == null ? "" : downloadTask.taskId;
    }

    public String getUniqueId() {
        return chapterKey;
    }

    /**
     * Same test that startTask uses to decide whether a new task may replace the current one.
     */
    public boolean isDownloading() {
        return downloadTask != null && downloadTask.getStatus() ==
                AsyncTask.Status.RUNNING && !downloadTask.isCancelled();
    }

    /**
     * Expects startCache to have stored a non-null item first, since playerItem is read without a
     * null check.
     */
    public boolean isSameChapter(String bookId, String chapterId) {
        return StringUtil.isEqual(playerItem.getBookId(), bookId) &&
                StringUtil.isEqual(playerItem.getChapterId(), chapterId);
    }

    /**
     * Reads the length from netHandler only while totalLength is still 0; a failure is logged and
     * 0 is returned, so the next call tries again.
     */
    public long length() {
        if (0 == totalLength && null != netHandler) {
            try {
                totalLength = netHandler.length();
            } catch (Exception e) {
                AppLog.i(TAG, "netHandler.length() error ");
            }
        }
        return totalLength;
    }

    /**
     * Holds LOCK, so it waits for any in-progress chunk write to finish. A running task is
     * cancelled and its progress saved before the handles close; the finally block closes
     * netHandler and both operators even when no task is running or cancelling throws.
     */
    public void stop() {
        synchronized (LOCK) {
            try {
                if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    downloadTask.cancelTask();
                    saveCacheInfo();
                }
            } catch (Exception e) {
                AppLog.e(TAG, "readerAsyncTask.cancel error", e);
            } finally {
                closeNetHandler();
                closeFileOperators();
            }
        }
    }

    /**
     * Only clears the flag; a task handler that runs later sets it again.
     */
    public void stopSave() {
        saveEnabled = false;
    }

    /**
     * Each operator is closed separately, so a failure closing the temp file still lets the cache
     * file close.
     */
    private void closeFileOperators() {
        if (tempFileOperator != null) {
            try {
                tempFileOperator.close();
            } catch (PlayerException e) {
                AppLog.e(TAG, "closeFileOperator error ", e);
            }
        }
        if (cacheFileOperator != null) {
            try {
                cacheFileOperator.close();
            } catch (PlayerException e) {
                AppLog.e(TAG, "closeFileOperator error ", e);
            }
        }
    }

    private void closeNetHandler() {
        if (null != netHandler) {
            netHandler.close();
        }
    }

    /**
     * Persists the shared CacheInfo so a later readOnline can resume. It fills any missing file
     * name, book and chapter ids from playerItem (the name derives from bookId + chapterId without
     * the trial suffix) and attaches book JSON, right id, chapter extras and a pending pass type.
     * Nothing is saved when saving is disabled or netHandler is unset, and errors are only logged.
     */
    private void saveCacheInfo() {
        if (null != netHandler && saveEnabled) {
            try {
                CacheInfo info = netHandler.getCacheInfo();
                if (StringUtil.isEmpty(info.getFileName())) {
                    info.setFileName(FileNameGenerator.generate(playerItem.getBookId() + playerItem.getChapterId())
                            + ".r");
                }
                info.setBookInfoStr(JsonUtil.toJson(netHandler.getBookInfo()));
                String rightId = PlayerCacheManager3.getInstance().getRightId();
                if (StringUtil.isNotEmpty(rightId)) {
                    info.setRightId(rightId);
                }
                info.setCacheInfoExt(buildCacheInfoExt());
                info.setExpireTime(playerItem.getExpireTime());
                info.setPromotionType(playerItem.getPromotionType());
                if (StringUtil.isEmpty(info.getBookId())) {
                    info.setBookId(playerItem.getBookId());
                }
                if (StringUtil.isEmpty(info.getChapterId())) {
                    info.setChapterId(playerItem.getChapterId());
                }
                applyPassType(info);
                PlayerDbHelper.getPlayerInfoDao().insert(info);
            } catch (Exception e) {
                AppLog.e(TAG, "save data error", e);
            }
        }
    }

    private void notifyProgress(long currPos, int percent) {
    }

    private void notifyError(PlayerListener.ResultCode whatError) {
    }

    /**
     * Chapter details come from PlayerCacheManager3's current item, not from this instance's
     * playerItem; the duration comes from the first source entry when the list has one.
     */
    private ChapterInfo4 buildCacheInfoExt() {
        ChapterInfo4 extInfo = new ChapterInfo4();
        PlayerItem currentPlayerItem = PlayerCacheManager3.getInstance().getPlayerItem();
        extInfo.setChapterIndex(currentPlayerItem.getChapterIndex());
        extInfo.setChapterSerial(currentPlayerItem.getChapterSerial());
        extInfo.setChapterTitle(currentPlayerItem.getChapterName());
        extInfo.setSpChatperId(currentPlayerItem.getSpChapterId());
        extInfo.setIndexFlag(currentPlayerItem.getIndexFlag());
        ChapterSourceInfo chapterSourceInfo = CollectionUtils.getListElement(
                currentPlayerItem.getChapterSourceInfos(), 0);
        if (null != chapterSourceInfo) {
            extInfo.setChapterTime(chapterSourceInfo.getDuration());
        }

        // Total size excludes the bytes read into headBytes; for example totalLength 100000 with
        // headLength 24600 gives 75400.
        extInfo.setTotalSize(totalLength - headLength);
        return extInfo;
    }

    /**
     * Background worker for one cache job. The constructor assigns a random task id, loads the
     * chapter's DRM flag and registers a download record; onExecute then picks a handler from
     * synAudioFile and that flag. Every handler finishes by saving and closing the shared handles
     * only if it is still the current task.
     */
    private final class DownloadTask extends BaseAsyncTask<Void, Void, Void> implements CacheWriteListener {
        /**
         * Running total of bytes reported through notifyWrite while the cache writer copies data.
         */
        private long downloadedBytes = 0;

        private boolean synAudioFile;

        private String cacheFilePath;

        /**
         * Stays 0 when no DrmInfo is stored for the chapter; only the value 1 selects the DRM
         * handlers.
         */
        private int drmFlag;

        private String taskId;

        private String filePath;

        /**
         * -1 until a handler learns the length; updateProgress sends nothing while the length is
         * negative.
         */
        private long totalBytes = -1;

        /**
         * Set by fetchFileHeader instead of throwing, so runDrmCacheHandle can store the header
         * first and rethrow afterwards.
         */
        private Throwable fileHeaderError;

        private DownloadTask(boolean synAudioFile, String cacheFilePath, String filePath) {
            this.synAudioFile = synAudioFile;
            this.cacheFilePath = cacheFilePath;
            this.filePath = filePath;
            taskId = UUID.randomUUID().toString();
            loadDrmInfo();
            reportStart();
        }

        /**
         * Writer used when re-encoding or decrypting an existing cache file into the temp file;
         * cancelTask cancels it and runEncryptFile closes it.
         */
        private CacheRandomAccessFile cacheWriter;

        /**
         * With synAudioFile true the data is already local: DRM chapters on API level M or higher
         * are only marked 100 percent and saved, earlier levels decrypt the stored file, and
         * non-DRM chapters are re-encoded by runDecode. With synAudioFile false the data is
         * downloaded through the DRM or plain handler. A missing or uninitialised DRM service only
         * shows a toast and processing continues.
         */
        @Override public Void onExecute(Void... params) {
            AppLog.i(TAG, "begin to cache task ");
            IDrmService drmService = ComponentManager.getService(IDrmService.class);
            if (synAudioFile) {
                saveEnabled = true;
                if (1 == drmFlag) {
                    if (null == drmService || !drmService.isDrmInit(true)) {
                        ToastUtils.toastShortMsg(R.string.reader_common_drm_electric_fence);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        updateProgress(100, 100);
                        saveCacheInfo();
                    } else {
                        runEncryptFile();
                    }
                } else {
                    runDecode();
                }
            } else {
                if (1 == drmFlag) {
                    if (null == drmService || !drmService.isDrmInit(true)) {
                        ToastUtils.toastShortMsg(R.string.reader_common_drm_electric_fence);
                    }
                    runDrmCacheHandle();
                } else {
                    runCacheHandle();
                }
            }

            return null;
        }

        /**
         * A zero length counts as 100 percent. The notification fires only when the new percent
         * differs from the last one and the length is not negative, but the percent is always
         * stored, so an unchanged value sends nothing.
         */
        private void updateProgress(long currLength, long length) {
            int percent = length == 0 ? 100 : calcPercent(currLength, length);
            boolean percentNotChange = percent != progress;
            boolean canUpdate = length >= 0;
            if (canUpdate && percentNotChange) {
                notifyProgress(currLength, percent);
            }
            progress = percent;
        }

        /**
         * Called after the caller has already incremented errorCount. Cancelled tasks report
         * nothing. HTTP 403 disables saving, deletes the stored record and ends the task; code
         * 1900001 and an ENOSPC IOException report SPACE_NOT_ENOUGH without retrying. Any other
         * error reruns the same handler while the count is below 3, so a chapter is tried at most
         * three times before LOAD_FAILED; the retry runs nested inside the failing handler's catch
         * block.
         */
        private void handleError(Throwable throwable) {
            if (isCancelled()) {
                AppLog.i(TAG, "onError, is canceled");
                return;
            }
            int errorCode;
            AppLog.e(TAG, "download file error");
            if (throwable instanceof PlayerException) {
                errorCode = ((PlayerException) throwable).getCode();
                AppLog.e(TAG, "readeFromNetLessThan23, onError, ErrorCode: " + errorCode);
                if (errorCode == 403) {
                    saveEnabled = false;
                    deleteCacheRecord();
                    reportError(PlayerListener.ResultCode.HTTP_FORBIDDEN);
                    reportEnd(PlayerListener.ResultCode.HTTP_FORBIDDEN + "");
                    return;
                }

                if (errorCode == 1900001) {
                    reportError(PlayerListener.ResultCode.SPACE_NOT_ENOUGH);
                    return;
                }

                AppLog.e(TAG, "download file error code not in case");
            } else {
                if (isDiskFull(throwable)) {
                    AppLog.e(TAG, "write file has no cache");
                    reportError(PlayerListener.ResultCode.SPACE_NOT_ENOUGH);
                    return;
                }
                AppLog.e(TAG, "write file cause err should retry");
            }
            if (errorCount.get() < 3) {
                if (1 == drmFlag) {
                    runDrmCacheHandle();
                } else {
                    runCacheHandle();
                }
            } else {
                reportEnd("910001");
                reportError(PlayerListener.ResultCode.LOAD_FAILED);
            }
        }

        /**
         * Plain download. netHandler is opened at the number of bytes already cached, the temp
         * file is created at the full length, and an existing cache file is first copied into the
         * temp file through encryptCacheFile. Only the missing remainder is then streamed, and
         * progress completes unless the task was cancelled.
         */
        private void runCacheHandle() {
            AppLog.i(TAG, "start cacheHandle");
            totalBytes = -1;
            try {
                if (isCancelled()) {
                    return;
                }
                // Trial items are never saved, so a trial does not leave a resumable record.
                saveEnabled = !TrialPlayUtil.isTrial(playerItem);
                netHandler.open(getAvailableBytes());
                totalBytes = netHandler.length();
                tempFileOperator.createFile(totalBytes);
                File cacheFile = cacheContext.generateCacheFile(chapterKey);
                boolean isCacheFileExist = cacheFile.exists();
                if (isCacheFileExist) {
                    encryptCacheFile();
                }
                // Skips streaming when the existing cache already covers the full length, for
                // example 5000 of 5000 bytes.
                if (netHandler.getCacheInfo().getCurrentLength() < totalBytes) {
                    cacheFromStream(cacheFile);
                }
                if (!isCancelled()) {
                    completeProgress(netHandler.getCacheInfo().getCurrentLength());
                }
            } catch (Throwable e) {
                errorCount.incrementAndGet();
                handleError(e);
            } finally {
                // Runs on success, failure and cancel alike, unless a newer task replaced this one.
                if (isCurrentTask()) {
                    saveCacheInfo();
                    closeNetHandler();
                    closeFileOperators();
                }
                if (!isCancelled()) {
                    // Uses netHandler after closeNetHandler, reading only its CacheInfo for the
                    // final progress value.
                    updateProgress(netHandler.getCacheInfo().getCurrentLength(), totalBytes);
                }
            }
        }

        /**
         * Recognises a full disk only through an IOException message containing "ENOSPC"; other
         * exception types never match.
         */
        private boolean isDiskFull(Throwable exception) {
            String message = exception.getMessage();
            return exception instanceof IOException && StringUtil.isNotEmpty(message) &&
                    message.contains("ENOSPC");
        }

        /**
         * Completes the record registered by reportStart with the bytes cached so far and the
         * given code, then sends it; does nothing if no record exists for this task id.
         */
        private void reportEnd(String errorCode) {
            DownloadRecord4 record = PlayerCacheEventReporter.getInstance().getEvent(taskId);
            if (record != null) {
                record.setEndSize(netHandler.getCacheInfo().getCurrentLength());
                record.setErrorCode(errorCode);
                PlayerCacheEventReporter.getInstance().sendEvent(taskId);
            }
        }

        /**
         * Resets the retry counter so a later job starts counting from zero.
         */
        private void reportError(PlayerListener.ResultCode errorCode) {
            errorCount.set(0);
            notifyError(errorCode);

        }

        /**
         * Runs in the constructor, so netHandler must already hold the CacheInfo for this chapter
         * when the task is created.
         */
        private void reportStart() {
            DownloadRecord4 downloadRecord = new DownloadRecord4();
            downloadRecord.setDetailId(playerItem.getBookId());
            downloadRecord.setSpId(playerItem.getSpId());
            downloadRecord.setDetailName(playerItem.getBookName());
            downloadRecord.setContentInfo(playerItem.getChapterId());
            downloadRecord.setStartTime(TimeUtils5.getLocalSystemCurrentTimeStr());
            downloadRecord.setDownloadUrl(netHandler.getCacheInfo().getUrl());
            downloadRecord.setStartSize(netHandler.getCacheInfo().getCurrentLength());
            PlayerCacheEventReporter.getInstance().putEvent(taskId, downloadRecord);
        }

        /**
         * Streams the remaining bytes in 8192-byte reads. Each chunk goes in plain form to the
         * temp file at its absolute offset and, for non-trial items, also through
         * EncryptedFileWriter into the cache file using the stream IV and the current Base64 key.
         * The recorded current length follows the encrypted writer's count when there is one, and
         * the plain byte count for trials.
         */
        private void cacheFromStream(File cacheFile) throws IOException, COMException, PlayerException {
            byte[] buffer = new byte[8192];
            int bytesRead;
            long currentLength = 0;
            EncryptedFileWriter encryptedFileWriter = null;
            if (!TrialPlayUtil.isTrial(playerItem)) {
                String key = SafeBase64.encodeToString(StreamKeyManager.getCurrentKeyBean().getKey(), 0);
                encryptedFileWriter = new EncryptedFileWriter(cacheFile, netHandler.getCacheInfo().getStreamIv(), key);
            }
            // Starts at the resume offset, so a resumed download appends after the bytes already
            // in the temp file instead of overwriting from 0.
            long currLength = getAvailableBytes();
            while ((bytesRead = netHandler.read(buffer)) != -1) {
                // The cancel check and the writes share LOCK with stop, so a chunk is either fully
                // written or skipped, never cut short by closing the files.
                synchronized (LOCK) {
                    if (isCancelled()) {
                        return;
                    }
                    tempFileOperator.append(buffer, currLength, bytesRead);
                    if (encryptedFileWriter != null) {
                        currentLength = encryptedFileWriter.write(buffer, bytesRead);
                    }
                }

                currLength += bytesRead;
                if (encryptedFileWriter == null) {
                    currentLength = currLength;
                }

                netHandler.getCacheInfo().setCurrentLength(currentLength);
                updateProgress(currentLength, totalBytes);
            }

            if (encryptedFileWriter != null) {
                // saveEnd supplies the final encrypted length, which then replaces the last
                // running value.
                currentLength = encryptedFileWriter.saveEnd();
            }

            netHandler.getCacheInfo().setCurrentLength(currentLength);
            updateProgress(currentLength, totalBytes);
            reportEnd("0");
        }

        private long getAvailableBytes() {
            return netHandler != null ? netHandler.getAvailable() : 0;
        }

        /**
         * Callback from CacheRandomAccessFile, which receives this task as its listener;
         * accumulates the bytes written so progress advances while existing cache data is copied.
         */
        @Override
        public void notifyWrite(int bytesRead) {
            updateProgress(downloadedBytes += bytesRead, totalBytes);
        }

        /**
         * Sends one encrypted slice with its position and the parsed header to the DRM service. A
         * missing service or a DrmClientException yields an empty array, which callers treat as no
         * output for that slice.
         */
        private byte[] decryptSliceBytes(byte[] cacheBytes, FileHeader fileHeader, int sliceIndex) {
            DecryptedSlice decryptedSlice = null;
            DrmSliceRequest request = new DrmSliceRequest();
            request.setBookId(playerItem.getBookId());
            request.setChapterId(playerItem.getChapterId());
            request.setInputData(cacheBytes);
            request.setSliceIndex(sliceIndex);
            request.setParseFileHeaderRsp(fileHeader);
            try {
                IDrmService drmService = ComponentManager.getService(IDrmService.class);
                if (null != drmService) {
                    decryptedSlice = drmService.decryptSlice(request);
                }
            } catch (DrmClientException e) {
                AppLog.e(TAG, "encrypt failed:", e);
            }
            return (null == decryptedSlice) ? new byte[0] : decryptedSlice.getOutputData();
        }

        /**
         * DRM download. It obtains the file header (see the comment below), then lets
         * handleHeadResponse stream the content. The progress is completed when there is no header
         * or when that call returns false, which includes a finished stream; on a true result the
         * method returns without completing.
         */
        private void runDrmCacheHandle() {
            AppLog.i(TAG, "cacheHandleDrmFlag1");
            totalBytes = -1;
            try {
                if (isCancelled()) {
                    return;
                }
                saveEnabled = true;
                AppLog.i(TAG, "begin to create http connection : " + getAvailableBytes());

                FileHeader fileHeader;
                // With nothing cached yet, or no stored header, the header is read from the stream
                // and stored in PlayerConfig; a resume then reopens at the cached length. Otherwise
                // a resume reuses the stored header, which is whichever one was fetched last.
                long available = getAvailableBytes();
                if (available == 0 || PlayerConfig.getInstance().getFileHeader() == null) {
                    netHandler.open(0);
                    fileHeader = fetchFileHeader();
                    PlayerConfig.getInstance().setFileHeader(fileHeader);
                    if (fileHeaderError != null) {
                        // The header, possibly null, has already been stored in PlayerConfig
                        // before the stored error is rethrown into the retry handling.
                        throw fileHeaderError;
                    }
                    if (available > 0) {
                        netHandler.close();
                        netHandler.open(available);
                    }
                } else {
                    netHandler.open(available);
                    fileHeader = PlayerConfig.getInstance().getFileHeader();
                }
                AppLog.i(TAG, "End to create http connection ");
                if (null == fileHeader || !handleHeadResponse(fileHeader)) {
                    if (!isCancelled()) {
                        completeProgress(netHandler.getCacheInfo().getCurrentLength());
                    }
                    return;
                }
                AppLog.w(TAG, "cacheHandleDrmFlag1: handleRsp is true");
            } catch (Throwable throwable) {
                AppLog.e(TAG, "cacheHandleDrmFlag1 e:" + throwable);
                errorCount.incrementAndGet();
                handleError(throwable);
            } finally {
                if (isCurrentTask()) {
                    saveCacheInfo();
                    closeNetHandler();
                    closeFileOperators();
                }
                if (!isCancelled()) {
                    updateProgress(netHandler.getCacheInfo().getCurrentLength(), totalBytes);
                }
            }
        }

        /**
         * Opens the temp file at filePath, creating it at the recorded total length when it is
         * absent. It then passes the cache path, the number 3, the version code, the stream IV and
         * a writer that reports back through notifyWrite to FileEncryptUtils.encryptCacheFile.
         */
        private void encryptCacheFile() throws IOException, COMException, PlayerException {
            File file = new File(filePath);
            totalBytes = netHandler.getCacheInfo().getLength();
            if (!file.exists()) {
                tempFileOperator.createFile(totalBytes);
            }
            cacheWriter = new CacheRandomAccessFile(file, "rwd", this);
            FileEncryptUtils.encryptCacheFile(cacheFilePath,
                    3,
                    netHandler.getCacheInfo().getVersionCode(),
                    netHandler.getCacheInfo().getStreamIv(),
                    cacheWriter);
        }

        /**
         * Content length excludes the header: for example 100000 stream bytes with a 200-byte
         * header gives totalBytes 99800. When the recorded current length already reaches that
         * value there is nothing to fetch and false is returned. Below API level M the encrypted
         * stream is decrypted slice by slice, and from M on it is cached unchanged. The only true
         * result comes from an existing temp file below level M.
         */
        private boolean handleHeadResponse(FileHeader fileHeader) throws IOException, PlayerException {
            totalBytes = netHandler.length() - fileHeader.getHeadLength();
            boolean availabledLengthLessThanTotal = netHandler.getCacheInfo().getCurrentLength() < totalBytes;
            if (!availabledLengthLessThanTotal) {
                return false;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                File tempFile = cacheContext.generateTempFile(chapterKey);
                File cacheFile = cacheContext.generateCacheFile(chapterKey);
                if (tempFile.exists()) {
                    return true;
                }
                if (!cacheFile.exists()) {
                    cacheFileOperator.createFile(netHandler.length());
                }
                // The temp file is missing, and copyHeader restarts the stream right after the
                // header, so the slices are decrypted again from slice 0.
                cacheEncryptedStream(fileHeader);
            } else {
                File cacheFile = cacheContext.generateCacheFile(chapterKey);
                if (!cacheFile.exists()) {
                    cacheFileOperator.createFile(totalBytes);
                }
                cacheDirectStream(fileHeader);
            }
            return false;
        }

        /**
         * Copies the encrypted stream unchanged into the cache file using slice-sized reads. On a
         * fresh start the bytes fetchFileHeader already consumed are written first, so the file
         * mirrors the stream from offset 0; a resume starts at the cached length instead.
         */
        private void cacheDirectStream(FileHeader fileHeader) throws PlayerException, InterruptedIOException {
            byte[] buffer = new byte[fileHeader.getSliceSize()];
            int bytesRead;
            long currLength = getAvailableBytes();
            if (currLength == 0) {
                cacheFileOperator.append(headBytes, currLength, headLength);
                currLength += headLength;
            }
            // Saves the record before the loop, so an interrupted download can resume from the
            // current length.
            saveCacheInfo();
            AppLog.i(TAG, "begin to cache");
            while ((bytesRead = netHandler.read(buffer)) != -1) {
                synchronized (LOCK) {
                    if (isCancelled()) {
                        return;
                    }
                    cacheFileOperator.append(buffer, currLength, bytesRead);
                }
                currLength += bytesRead;
                netHandler.getCacheInfo().setCurrentLength(currLength);
                // Progress counts content only: the header length is subtracted and the result
                // clamped at 0, so 150 bytes with a 200-byte header show as 0.
                updateProgress(currLength - fileHeader.getHeadLength() > 0
                        ? currLength - fileHeader.getHeadLength() : 0, totalBytes);
            }
            reportEnd("0");
        }

        // Copies the file header from the start of the stream into the cache file, then reopens after the header.
        private void copyHeader(FileHeader fileHeader) throws PlayerException, InterruptedIOException {
            // The read buffer is as large as the header, so a single read never holds more than
            // the header size.
            byte[] headBytes = new byte[fileHeader.getHeadLength()];
            byte[] buffer = new byte[fileHeader.getHeadLength()];
            int headLength = fileHeader.getHeadLength();
            int bytesRead = 0;
            netHandler.open(0L);
            while (true) {
                int len = netHandler.read(buffer);
                int total = bytesRead + len;
                // A read that passes the header end is cut at the boundary; for example a 100-byte
                // header with reads of 60 and 60 copies 60, then 40, then appends the 100 header
                // bytes and reopens the stream at offset 100.
                if (total > headLength) {
                    len = headLength - bytesRead;
                }
                System.arraycopy(buffer, 0, headBytes, bytesRead, len);

                if (total >= headLength) {
                    cacheFileOperator.append(headBytes, 0, headLength);
                    netHandler.open(headLength);
                    return;
                }
                bytesRead = total;
            }
        }

        /**
         * Stream decryption for API levels below M. Both files are created, and the header is
         * copied into the cache file before the stream reopens after it. Each read is queued and
         * decrypted in whole slices into the temp file, and the raw bytes are also appended to the
         * cache file after the header. After the stream ends, the leftover queued bytes are
         * decrypted as the final slice.
         */
        private void cacheEncryptedStream(FileHeader fileHeader) throws IOException, PlayerException {
            int index = 0;
            int bytesRead;
            long headLen = 0;
            byte[] buffer = new byte[fileHeader.getSliceSize()];
            long downloadCall = 0, availableBytes = 0;
            ByteQueue queue = new ByteQueue();
            tempFileOperator.createFile(totalBytes - fileHeader.getHeadLength());
            cacheFileOperator.createFile(totalBytes);
            headLen = fileHeader.getHeadLength();
            copyHeader(fileHeader);

            while ((bytesRead = netHandler.read(buffer)) != -1) {
                synchronized (LOCK) {
                    if (isCancelled()) {
                        return;
                    }
                    queue.appendBytes(buffer, bytesRead);
                    int copied = writeSliceBlocks(queue, index, fileHeader, availableBytes);
                    index += copied;
                    // availableBytes and downloadCall grow by whole slices, so the temp-file
                    // offset of the next slice is always a multiple of the slice size.
                    availableBytes += copied * fileHeader.getSliceSize();
                    downloadCall += copied * fileHeader.getSliceSize();
                    netHandler.getCacheInfo().setCurrentLength(downloadCall);
                }
                updateProgress(downloadCall, totalBytes);
                // Raw encrypted bytes follow the header in the cache file, written outside LOCK
                // after the decrypted slices.
                cacheFileOperator.append(buffer, headLen, bytesRead);
                headLen += bytesRead;
            }

            // The queue keeps at least one full slice back during the loop, so the last slice,
            // full or partial, is always decrypted here with the next index.
            byte[] decryptedBytes = decryptSliceBytes(queue.drainAll(), fileHeader, index);
            tempFileOperator.append(decryptedBytes, availableBytes, decryptedBytes.length);
            downloadCall += decryptedBytes.length;
            // Unlike during the loop, the final recorded length includes the header, matching the
            // stream length.
            netHandler.getCacheInfo().setCurrentLength(downloadCall + fileHeader.getHeadLength());
            updateProgress(downloadCall, totalBytes);
            reportEnd("0");
        }

        // Decrypts whole slices from the queue into the temp file; returns the number of slices written.
        private int writeSliceBlocks(ByteQueue queue, int index, FileHeader fileHeader, long availableBytes) throws PlayerException {
            // The loop needs strictly more than one slice queued, so with slice 8192 and 20000
            // bytes it drains two slices, leaves 3616 and returns 2; exactly 16384 bytes drain
            // only one slice.
            int slice = fileHeader.getSliceSize();
            int sliceIndex = 0;
            while (queue.getLength() > slice) {
                byte[] recvCache = queue.drainBytes(slice);
                int sliceNo = sliceIndex++;
                byte[] decryptedBytes = decryptSliceBytes(recvCache, fileHeader, index + sliceNo);
                // Writes at most one slice length, even if decryption returns more bytes, keeping
                // slices at fixed offsets.
                tempFileOperator.append(decryptedBytes, availableBytes + (long) sliceNo * slice,
                        Math.min(slice, decryptedBytes.length));
            }
            return sliceIndex;
        }

        /**
         * Removes the stored record for this chapter's ".r" name; used on HTTP 403 so a forbidden
         * chapter is not resumed.
         */
        private void deleteCacheRecord() {
            String cacheName = FileNameGenerator.generate(chapterKey) + ".r";
            if (PlayerDbHelper.getPlayerInfoDao().query(cacheName) != null) {
                PlayerDbHelper.getPlayerInfoDao().delete(cacheName);
            }
        }

        /**
         * Re-encodes the complete cache into the temp file and completes progress only when the
         * recorded lengths match and the task was not cancelled. A cancel is only logged; code
         * 1900001 maps to SPACE_NOT_ENOUGH and any other failure to LOAD_FAILED.
         */
        private void runDecode() {
            try {
                encryptCacheFile();
                if (!isCancelled() &&
                        netHandler.getCacheInfo().getCurrentLength() == netHandler.getCacheInfo().getLength()) {
                    completeProgress(netHandler.getCacheInfo().getCurrentLength());
                }
            } catch (PlayerCancelException e) {
                AppLog.w(TAG, "decodeHandle canceled");
            } catch (RuntimeException e) {
                AppLog.e(TAG, "decodeHandle error ", e);
                notifyError(PlayerListener.ResultCode.LOAD_FAILED);
            } catch (Exception e) {
                AppLog.e(TAG, "decodeHandle error ", e);
                PlayerListener.ResultCode errorCode;
                if (e instanceof PlayerException &&
                        ((PlayerException) e).getCode() == 1900001) {
                    errorCode = PlayerListener.ResultCode.SPACE_NOT_ENOUGH;
                } else {
                    errorCode = PlayerListener.ResultCode.LOAD_FAILED;
                }
                notifyError(errorCode);
            } finally {
                if (isCurrentTask()) {
                    saveCacheInfo();
                    closeNetHandler();
                    closeFileOperators();
                }
            }
        }

        /**
         * Decrypts a stored DRM cache for API levels below M. The whole file is read into memory
         * and its header parsed, and nothing happens when the file is empty or unreadable or the
         * header cannot be parsed. Errors while decrypting report LOAD_FAILED, and the writer is
         * always closed afterwards.
         */
        private void runEncryptFile() {
            byte[] encryptedBytes = readCacheFileBytes();
            if (!CollectionUtils.isEmpty(encryptedBytes)) {
                FileHeader fileHeader = parseFileHeader(encryptedBytes);
                if (null == fileHeader) {
                    return;
                }
                try {
                    cacheEncryptedBlocks(fileHeader, encryptedBytes);
                } catch (IOException | PlayerException e) {
                    AppLog.e(TAG, "encryptCacheFile.");
                    notifyError(PlayerListener.ResultCode.LOAD_FAILED);
                } finally {
                    CloseUtils.close(cacheWriter);
                    if (isCurrentTask()) {
                        saveCacheInfo();
                        closeNetHandler();
                        closeFileOperators();
                    }
                }
            }
        }

        /**
         * Walks the encrypted bytes after the header one slice at a time. For example 20100 bytes
         * with a 100-byte header and 8192-byte slices give totalSize 20000 and ranges 100 to 8292,
         * 8292 to 16484 and 16484 to 20100, the last 3616 bytes long. A slice that decrypts to
         * nothing is skipped, but its index still advances.
         */
        private void cacheEncryptedBlocks(FileHeader fileHeader, byte[] encryptedBytes) throws IOException, PlayerException {
            int sliceSize = fileHeader.getSliceSize();
            int headLen = fileHeader.getHeadLength();
            long totalSize = encryptedBytes.length - headLen;
            File cacheFile = new File(filePath);
            if (!cacheFile.exists()) {
                tempFileOperator.createFile(totalSize);
            }
            cacheWriter = new CacheRandomAccessFile(cacheFile, "rwd", this);
            int resumeIndex = 0;
            long currLength = 0;
            while (resumeIndex * sliceSize < totalSize) {
                int endIndex = Math.min(resumeIndex * sliceSize + headLen + sliceSize, encryptedBytes.length);
                int len = endIndex - (resumeIndex * sliceSize + headLen);
                byte[] decryptedBytes = decryptSliceBytes(Arrays.copyOfRange(encryptedBytes,
                        resumeIndex * sliceSize + headLen, endIndex),
                        fileHeader, resumeIndex);
                if (0 != decryptedBytes.length) {
                    // Writes len bytes, the length of the encrypted range, from the decrypted
                    // array.
                    cacheWriter.write(decryptedBytes, 0, len);
                    currLength += len;
                    updateProgress(currLength, totalSize);
                }
                resumeIndex++;
            }
        }

        /**
         * Loads the whole cache file into memory in 1000-byte reads. A failure while reading keeps
         * the bytes read so far; a failure to open or close the file returns null.
         */
        private byte[] readCacheFileBytes() {
            byte[] b = null;
            try {
                File file = new File(cacheFilePath);
                FileInputStream in = new FileInputStream(file);
                ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
                byte[] bytes = new byte[1000];
                int len;
                try {
                    while (true) {
                        len = in.read(bytes);
                        if (len == -1) {
                            break;
                        }
                        out.write(bytes, 0, len);
                    }
                } catch (IOException e) {
                    AppLog.e(TAG, "ReaderCommon_Audio_Player_PlayerCache", e);
                } finally {
                    in.close();
                    out.close();
                }

                b = out.toByteArray();
            } catch (IOException e) {
                AppLog.e(TAG, "GetCacheFileByte failed." + "The error message is :", e);
            }
            return b;
        }

        /**
         * Returns null when no DRM service is registered or header parsing throws a
         * DrmClientException.
         */
        private FileHeader parseFileHeader(byte[] encryptedBytes) {
            FileHeader fileHeader = null;
            try {
                IDrmService iDrmService = ComponentManager.getService(IDrmService.class);
                if (null != iDrmService) {
                    fileHeader = iDrmService.getFileHeader(encryptedBytes);
                }
            } catch (DrmClientException e) {
                AppLog.e(TAG, "getFileHeadInfo failed: ", e);
                return null;
            }
            return fileHeader;
        }

        /**
         * Reads the start of the stream into headBytes and asks the DRM service to parse it. Any
         * failure is stored in fileHeaderError and null returned; a parsed slice size of 0 is
         * replaced by 8192.
         */
        private FileHeader fetchFileHeader() {
            fileHeaderError = null;
            try {
                // The buffer grows with the stream length, using integer division: 8388608 bytes
                // gives 8388608 / 8192 = 1024, times 16 is 16384, divided by 8192 is 2, plus 1 is
                // 3, so 3 * 8192 + 24 = 24600 bytes.
                int headLength1Size = (int) (netHandler.length() / 8192L * 16L / 8192L) + 1;
                headBytes = new byte[(headLength1Size * 8192 + 24)];
                headLength = netHandler.read(headBytes);
                IDrmService iDrmService = ComponentManager.getService(IDrmService.class);
                FileHeader fileHeader = null;
                if (null != iDrmService) {
                    fileHeader = iDrmService.getFileHeader(headBytes);
                }

                if (null == fileHeader) {
                    return null;
                }

                if (fileHeader.getSliceSize() == 0) {
                    fileHeader.setSliceSize(8192);
                }
                return fileHeader;
            } catch (Throwable throwable) {
                AppLog.e(TAG, "getHeadInfoFromNet failed: ", throwable);
                fileHeaderError = throwable;
                return null;
            }
        }

        /**
         * Looks up the flag by book and chapter; with no stored record drmFlag stays 0 and the
         * plain handlers are used.
         */
        private void loadDrmInfo() {
            DrmInfo drmInfo = DrmInfoManager.getDrmInfoByBookIdAndChapterId(playerItem.getBookId(),
                    playerItem.getChapterId());
            if (null != drmInfo) {
                drmFlag = drmInfo.getDrmFlag();
            }
        }

        /**
         * A newer task started after this one was cancelled owns the shared handles, so an older
         * task must not save or close them.
         */
        private boolean isCurrentTask() {
            return downloadTask == this;
        }

        /**
         * Sends the end record with code "910000" only on the first cancel. cancel(true) may
         * interrupt the worker, and the cache writer is cancelled as well so a copy in progress
         * stops.
         */
        protected void cancelTask() {
            if (!isCancelled()) {
                reportEnd("910000");
            }
            super.cancel(true);
            if (cacheWriter != null) {
                cacheWriter.cancel();
            }
        }
    }

    /**
     * Collects the cache settings and creates a PlayerCache with a new BookFileCache; any value
     * not set keeps its default.
     */
    public static final class PlayerCacheBuilder {
        private File cacheDirectory;

        private BookInfo cacheDirectoryField;

        /**
         * Starts with a size-based limit; maxCacheSize and maxCacheFilesCount each replace the
         * current check, so the last one called decides.
         */
        private FileLruCache lruHandler = new FileLruCache(new CacheSizeLimit(314572800L, 52428800L));

        private PlayerListener listener;

        private HeaderInjector headerInjector = new HttpHeaderStore();

        public PlayerCacheBuilder cacheListener(PlayerListener listener) {
            this.listener = listener;
            return this;
        }

        public PlayerCacheBuilder cacheDirectory(@NonNull File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public PlayerCacheBuilder bookInfo(BookInfo cacheDirectoryField) {
            this.cacheDirectoryField = cacheDirectoryField;
            return this;
        }

        public PlayerCacheBuilder headerInjector(@NonNull HeaderInjector headerInjector) {
            this.headerInjector = headerInjector;
            return this;
        }

        public PlayerCacheBuilder maxCacheSize(long maxSize, long clearSize) {
            lruHandler.setFileLruCheck(new CacheSizeLimit(maxSize, clearSize));
            return this;
        }

        public PlayerCacheBuilder maxCacheFilesCount(int maxFiles, int clearSize) {
            MaxCountLimit maxLimit = new MaxCountLimit(maxFiles, clearSize);
            lruHandler.setFileLruCheck(maxLimit);
            return this;
        }

        private BookFileCache createContext() {
            return new BookFileCache(cacheDirectoryField, cacheDirectory,
                    lruHandler, headerInjector, listener);
        }

        public PlayerCache build() {
            BookFileCache context = createContext();
            return new PlayerCache(context);
        }

    }

    /**
     * Byte FIFO holding stream data until whole slices can be decrypted; size tracks the number of
     * queued bytes.
     */
    public static class ByteQueue {
        private final LinkedList<Byte> buffer = new LinkedList<>();

        private long size = 0;

        private void appendBytes(byte[] bytes, int size) {
            for (int i = 0; i < size; i++) {
                buffer.add(bytes[i]);
                this.size++;
            }
        }

        /**
         * Empties the queue completely, including a partial final slice; an empty queue yields an
         * empty array.
         */
        private byte[] drainAll() {
            byte[] bytes = new byte[(int) size];
            for (int i = 0; i < size; i++) {
                bytes[i] = buffer.remove();
            }
            size = 0;
            return bytes;
        }

        /**
         * Assumes at least count bytes are queued; LinkedList.remove throws NoSuchElementException
         * on an empty list.
         */
        private byte[] drainBytes(int count) {
            byte[] bytes = new byte[count];
            for (int i = 0; i < count; i++) {
                bytes[i] = buffer.remove();
                size--;
            }
            return bytes;
        }

        public long getLength() {
            return size;
        }
    }
}
