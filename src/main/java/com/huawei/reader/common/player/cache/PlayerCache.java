/*
 * Prepares media playback for a PlayerEngine and keeps a disk cache of the streamed file. doCache
 * takes one of three paths: a downloaded local copy is decoded into a temp file, a non-http source
 * is handed to the player directly, and an http source is checked against its cache file and
 * database record, then either decoded again or downloaded. The work runs in a CacheTask that
 * appends the raw downloaded bytes to the temp file the player reads and writes an encrypted copy
 * to the cache file, reporting progress and failures to the configured CacheListener. netHandler,
 * fileOperator, percent, cacheEnabled and retryCount are shared between the calling thread and the
 * running task, and the static LOCK orders cancellation against each buffer write. netHandler and
 * fileOperator must be built before a task is created, because the task constructor reads them.
 */
package com.huawei.reader.common.player.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.reader.common.R;
import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerCancelException;
import com.huawei.reader.common.player.model.PlayerException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BaseAsyncTask;
import unnamed.ByteUtils;
import unnamed.BytesConverter;
import unnamed.AppUtils;
import unnamed.CacheConfig;
import unnamed.CacheEncryptor;
import unnamed.CacheEvent;
import unnamed.CacheEventManager;
import unnamed.CacheFileOperator;
import com.huawei.reader.common.player.cache.file.impl.Files;
import unnamed.CacheListener;
import unnamed.CountLruCheck;
import com.huawei.reader.utils.base.HRTimeUtils;
import unnamed.DefaultHeaderInjector;
import unnamed.EncryptedWriter;
import unnamed.FileLruHandler;
import unnamed.FileNameGenerator;
import unnamed.FileOperator;
import unnamed.HrFileUtils;
import unnamed.FileUtils;
import unnamed.HeaderInjector;
import unnamed.KeyManager;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MathUtils;
import unnamed.NetHandler;
import unnamed.PlayerChecker;
import unnamed.PlayerDatabase;
import unnamed.PlayerEngine;
import unnamed.PlayerEvent;
import unnamed.PlayerEventManager;
import unnamed.PlayerSourceInfo;
import unnamed.Preconditions;
import unnamed.SizeLruCheck;
import unnamed.StreamWriter;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.CacheWriteListener;

/**
 * Holds the state of one current source at a time; each doCache call overwrites playerSourceInfo,
 * fileLength, netHandler and fileOperator.
 */
public final class PlayerCache {
    private static final String TAG_NAME = "Player_PlayerCache";

    /**
     * Static, so the same lock covers stop, startCacheTask and the per-buffer block of writeStream
     * across every PlayerCache instance.
     */
    private static final Object LOCK = new Object();

    private final CacheConfig cacheConfig;

    private NetHandler netHandler;

    private FileOperator fileOperator;

    /**
     * Volatile because worker threads compare it with themselves in isCurrentTask while the
     * calling thread may replace it.
     */
    private volatile CacheTask cacheTask;

    /**
     * Last percentage reported to the listener; updateProgress compares against it so an unchanged
     * value is not reported twice.
     */
    private double percent = 0;

    private PlayerSourceInfo playerSourceInfo;

    /**
     * Reset to 0 by doCache; length() fills it lazily from netHandler while it is still 0.
     */
    private long fileLength = 0L;

    /**
     * Counts failed download attempts. Reset by failWith() and after a completed download.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Gates saveCacheInfo; set true when a download starts and false after an HTTP 403 or 404, so
     * the record deleted in that case is not written back.
     */
    private boolean cacheEnabled;

    public PlayerCache(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    /**
     * Exposes LOCK to the inner CacheTask so its write loop and stop() use the same monitor.
     */
    static Object getLock() {
        return LOCK;
    }

    /**
     * A total of 0 returns 0 instead of dividing. Otherwise the numerator is (downloaded + 1) *
     * 100; for 499 of 1000 bytes, 50000 and 1000 are passed to MathUtils.calcPresentDown.
     */
    private double calcPercent(long downloadedLength, long totalLength) {
        if (0L == totalLength) {
            return 0.0;
        }

        return MathUtils.calcPresentDown((downloadedLength + 1L) * 100L, totalLength);
    }

    /**
     * Plays a non-http source straight from disk without any cache task; a missing file shows a
     * toast, reports FILE_NOT_FOUND and returns 0 instead of 100.
     */
    private int prepareLocalFile(PlayerEngine playerEngine, String dataSource) throws IOException {
        File localFile = new File(dataSource);

        if (!HrFileUtils.isFileExists(localFile)) {
            ToastUtils.toastLongMsg(R.string.player_toast_filenotfound_error);
            Logger.e(TAG_NAME, "file is not exits!");
            notifyCacheFailed(CacheListener.ErrorType.FILE_NOT_FOUND);
            return 0;
        }

        // Storing the size here lets length() return it without consulting netHandler.
        fileLength = localFile.length();
        playerEngine.setDataSource(dataSource, false);

        updatePlayerEvent(fileLength, fileLength, "1");

        notifyCacheAvailable(fileLength, 100);
        return 100;
    }

    /**
     * Used when the source already has a downloaded local copy: a CacheInfo whose current length
     * equals its total length lets the decode task mark the file fully cached as soon as it
     * finishes.
     */
    private int prepareCacheFile(PlayerEngine playerEngine, String streamIv, Integer versionCode)
            throws IOException {
        // Clears files matching ".t" under the cache root before a new temp file is prepared.
        Files.deleteFileByType(cacheConfig.getCacheRoot(), ".t");

        File localFile = new File(playerSourceInfo.getLocalPath());
        CacheInfo cacheInfo = new CacheInfo();

        // This local value does not update the field, so a later length() call falls back to
        // netHandler.length().
        long fileLength = localFile.length();
        cacheInfo.setCurrentLength(fileLength);
        cacheInfo.setLength(fileLength);
        cacheInfo.setUrl(playerSourceInfo.getLocalPath());
        cacheInfo.setStreamIv(streamIv);
        cacheInfo.setVersionCode(versionCode);

        netHandler =
                new NetHandler.Builder(playerSourceInfo.getLocalPath(), cacheConfig.getHeaderInjector())
                        .cacheInfo(cacheInfo).build();
        fileOperator =
                new CacheFileOperator(cacheConfig.getTempFile(playerSourceInfo.getLocalPath()),
                        cacheConfig.getFileLruHandler(), netHandler.getCacheInfo());

        // The player is pointed at the temp file first; the decode task started next fills it from
        // the local copy.
        playerEngine.setDataSource(cacheConfig.getTempFile(playerSourceInfo.getLocalPath()).getCanonicalPath(), true);

        startCacheTask(true, playerSourceInfo.getLocalPath(),
                cacheConfig.getTempFile(playerSourceInfo.getLocalPath()).getCanonicalPath());

        return 100;
    }

    /**
     * Without a stored record a new CacheInfo with length 0 is built; with one, only promotion,
     * expiry and purchase fields are refreshed so its saved lengths survive for resuming.
     */
    private CacheInfo buildCacheInfo(@NonNull PlayerSourceInfo playerInfo, CacheInfo cacheInfo,
            String fileName) {
        int promotionType = playerInfo.getPromotionType();
        String expireTime = playerInfo.getExpireTime();
        if (cacheInfo == null) {
            String url = playerInfo.getUrl();
            cacheInfo = new CacheInfo.Builder().setUrl(url).setLength(0L).setFileName(fileName)
                    .setPromotionType(promotionType).setExpireTime(expireTime)
                    .setChapterPurchaseStatus(playerInfo.getChapterPurchaseStatus()).build();
        } else {
            cacheInfo.setPromotionType(promotionType);
            cacheInfo.setExpireTime(expireTime);
            cacheInfo.setChapterPurchaseStatus(playerInfo.getChapterPurchaseStatus());
        }
        // Every returned record is stamped with the running app version.
        cacheInfo.setAppVersion(AppUtils.getVersionCode());
        return cacheInfo;
    }

    /**
     * Plain concatenation, so book "b1" and chapter "c2" give "b1c2"; the same key names the cache
     * file, the temp file and the database record.
     */
    private String buildKey(@NonNull PlayerSourceInfo playerInfo) {
        return playerInfo.getBookId() + playerInfo.getChapterId();
    }

    private void notifyCacheFailed(CacheListener.ErrorType errorType) {
        if (cacheConfig.getmCacheListener() != null) {
            cacheConfig.getmCacheListener().onCacheFailed(errorType);
        }
    }

    /**
     * Sets percent before notifying, so updateProgress calls that follow with the same value send
     * nothing further.
     */
    private void markFullyCached(long downloadLength) {
        percent = 100.0d;
        notifyCacheAvailable(downloadLength, percent);
    }

    /**
     * Nothing is sent when no listener is configured or no source has been set yet.
     */
    private void notifyCacheAvailable(long downloadLength, double percent) {
        if (cacheConfig.getmCacheListener() != null && playerSourceInfo != null) {
            cacheConfig.getmCacheListener()
                    .onCacheAvailable(playerSourceInfo.getChapterId(), downloadLength, percent);
        }
    }

    /**
     * Records sizes and a state flag on the player event for the current player id; the task uses
     * "3" for a first download, "2" for a resume and "1" when decoding.
     */
    private void updatePlayerEvent(long fileLength, long cacheLength, String completeFlag) {
        PlayerEvent playerEvent = PlayerEventManager.getInstance()
                .getEvent(playerSourceInfo.getPlayerId());
        if (playerEvent != null) {
            playerEvent.setFileSize(fileLength);
            playerEvent.setCachedSize(cacheLength);
            playerEvent.setCacheState(completeFlag);
        }
    }

    /**
     * A task that is still running but already cancelled counts as not downloading.
     */
    public boolean isDownloading() {
        return cacheTask != null
                && cacheTask.getStatus() == AsyncTask.Status.RUNNING
                && !cacheTask.isCancelled();
    }

    /**
     * Any exception from netHandler is logged and 0 is returned, so callers must treat 0 as
     * unknown.
     */
    public long length() {
        if (0L == fileLength && netHandler != null) {
            try {
                fileLength = netHandler.length();
            } catch (Exception e) {
                Logger.i(TAG_NAME, "netHandler.length() error ");
            }
        }

        return fileLength;
    }

    /**
     * stop current cache task and file related io
     */
    public void stop() {
        // Runs under LOCK so cancellation cannot fall in the middle of a buffer append and
        // encrypted write in writeStream.
        synchronized (LOCK) {
            try {
                if (cacheTask != null && cacheTask.getStatus() == AsyncTask.Status.RUNNING) {
                    cacheTask.cancelTask();
                    // Persists the current CacheInfo before closing, so a later doCache can resume
                    // from the saved current length.
                    saveCacheInfo();
                }
            } catch (Exception e) {
                Logger.e(TAG_NAME, "readerAsyncTask.cancel error", e);
            } finally {
                // Handlers are closed even when no task is running or cancelling threw.
                closeNetHandler();
                closeFileOperator();
            }
        }

    }

    /**
     * Runs only after a download has enabled caching; database errors are logged and not rethrown.
     */
    private void saveCacheInfo() {
        if (netHandler != null && cacheEnabled) {
            try {
                CacheInfo cacheInfo = netHandler.getCacheInfo();
                PlayerDatabase.getPlayerInfoDao().insert(cacheInfo);
            } catch (Exception e) {
                Logger.e(TAG_NAME, "save data error", e);
            }
        }
    }

    private void closeNetHandler() {
        if (netHandler != null) {
            netHandler.close();
        }
    }

    private void closeFileOperator() {
        if (fileOperator != null) {
            try {
                fileOperator.close();
            } catch (PlayerException e) {
                Logger.e(TAG_NAME, "closeFileOperator error ", e);
            }
        }
    }

    /**
     * Under LOCK, a new task is created only when no uncancelled task is running; otherwise the
     * running task keeps its own paths and this request is dropped.
     */
    private void startCacheTask(boolean isDecode, String filePath, String tempFilePath) {
        synchronized (LOCK) {
            try {
                // a running task is left alone unless it has been cancelled
                if (!(cacheTask != null && cacheTask.getStatus() == AsyncTask.Status.RUNNING
                        && !cacheTask.isCancelled())) {
                    // Once replaced, the old task's isCurrentTask returns false, so its finally
                    // block no longer closes the shared handlers the new task is using.
                    cacheTask = new CacheTask(isDecode, filePath, tempFilePath);
                    cacheTask.emergencySubmit();
                }
            } catch (Exception e) {
                Logger.e(TAG_NAME, "readAsync error", e);
                notifyCacheFailed(CacheListener.ErrorType.LOAD_FAILED);
            }
        }
    }

    /**
     * The player is always given the temp file first; what happens next depends on PlayerChecker's
     * verdict for the chapter.
     */
    private void selectPlaybackSource(PlayerEngine playerEngine, double startPlayPercent,
            String fileName, CacheInfo cacheInfo, File tempFile)
            throws IOException {
        playerEngine.setDataSource(cacheConfig.getTempFile(fileName).getCanonicalPath(), true);

        // PLAYER_CONTINUE starts a real download from the network into the cache file and temp
        // file.
        if (PlayerChecker.PlayerCheckResult.PLAYER_CONTINUE
                .equals(PlayerChecker.getInstance().playerCheck(playerSourceInfo.getChapterId()))) {
            startCacheTask(false, cacheConfig.getCacheFile(fileName).getCanonicalPath(),
                    cacheConfig.getTempFile(fileName).getCanonicalPath());
        } else if (PlayerChecker.PlayerCheckResult.PLAYER_NOTE
                .equals(PlayerChecker.getInstance().playerCheck(playerSourceInfo.getChapterId()))) {
            if (checkCacheReady(startPlayPercent, cacheInfo, tempFile)) {
                notifyCacheFailed(CacheListener.ErrorType.NET_NOTE_CAN_PLAY);
            } else {
                notifyCacheFailed(CacheListener.ErrorType.NET_NOTE);
            }
        } else {
            // Any other verdict plays silently when enough is cached and reports LOAD_FAILED when
            // not.
            if (checkCacheReady(startPlayPercent, cacheInfo, tempFile)) {
                return;
            } else {
                notifyCacheFailed(CacheListener.ErrorType.LOAD_FAILED);
            }
        }
    }

    /**
     * Refreshes the file's LRU entry so the eviction policy sees it as recently used, then decodes
     * the complete cache file into the temp file.
     */
    private void reuseCachedFile(PlayerEngine playerEngine, String fileName, File cacheFile)
            throws IOException {
        cacheConfig.getFileLruHandler().refresh(cacheFile);
        playerEngine.setDataSource(cacheConfig.getTempFile(fileName).getCanonicalPath(), true);
        startCacheTask(true, cacheConfig.getCacheFile(fileName).getCanonicalPath(),
                cacheConfig.getTempFile(fileName).getCanonicalPath());
    }

    /**
     * A complete record is always enough. Otherwise the cached percent must reach startPlayPercent
     * plus a margin computed from the network file length; with no known network length the answer
     * is false.
     */
    private boolean isCacheSufficient(double startPlayPercent, CacheInfo cacheInfo) {
        if (cacheInfo.getCurrentLength() == cacheInfo.getLength()) {
            return true;
        }

        long netFileLength = PlayerCacheManager.getInstance().fileLength();

        if (netFileLength > 0) {
            // The margin depends on the network file length, so the same fixed byte count adds a
            // smaller percentage to a larger file.
            double showPercent =
                    MathUtils.calcPresentUp(16384000L, netFileLength);
            return calcPercent(cacheInfo.getCurrentLength(), cacheInfo.getLength())
                    >= (startPlayPercent + showPercent);
        }

        return false;
    }

    /**
     * The file checked here is the one cacheOnlineSource passes in, which is the cache file; on
     * success a decode task is started from it.
     */
    private boolean checkCacheReady(double startPlayPercent, CacheInfo cacheInfo, File tempFile)
            throws IOException {
        boolean tempFileExist = tempFile.exists();

        if (cacheInfo != null && tempFileExist && isCacheSufficient(startPlayPercent, cacheInfo)) {
            startCacheTask(true,
                    cacheConfig.getCacheFile(buildKey(playerSourceInfo)).getCanonicalPath(),
                    cacheConfig.getTempFile(buildKey(playerSourceInfo)).getCanonicalPath());
            return true;
        }

        return false;
    }

    /**
     * Returns the cached percentage at start: 100 for local sources, 0 for a null source, a
     * missing local file or an IOException, and the computed value for online sources.
     */
    public double doCache(PlayerEngine playerEngine, PlayerSourceInfo playerInfo,
            boolean isDrm) throws PlayerException {
        Logger.d(TAG_NAME, "start doCache");

        if (playerInfo == null) {
            Logger.d(TAG_NAME, "playerSourceInfo is null ");
            return 0;
        }

        try {
            this.fileLength = 0L;
            this.playerSourceInfo = playerInfo;

            // A downloaded local copy takes priority over the URL.
            if (StringUtils.isNotEmpty(playerSourceInfo.getLocalPath())
                    && FileUtils.isFileExists(playerSourceInfo.getLocalPath())) {
                return prepareCacheFile(playerEngine, playerInfo.getStreamIv(),
                        playerInfo.getVersionCode());
            }

            String dataSource = this.playerSourceInfo.getUrl();
            // Anything not beginning with "http" is treated as a local path.
            if (!dataSource.startsWith("http") && !dataSource.startsWith("https")) {
                return prepareLocalFile(playerEngine, dataSource);
            }

            return cacheOnlineSource(playerEngine, playerInfo, isDrm);
        } catch (IOException e) {
            Logger.e(TAG_NAME, "PlayerCache", e);
        }

        return 0;
    }

    /**
     * Fresh handlers are always built, even when the cache is reused, because the CacheTask
     * constructor and later closes read the netHandler and fileOperator fields.
     */
    private double cacheOnlineSource(PlayerEngine playerEngine, @NonNull PlayerSourceInfo playerInfo,
            boolean isDrm) throws IOException {
        double startPlayPercent = playerInfo.getStartPlayPercent();

        String url = playerInfo.getUrl();
        String key = buildKey(playerInfo);
        boolean cacheInfoValid = false;

        CacheFileState cacheState = new CacheFileState(isDrm, key).prepare();
        String fileName = cacheState.getFileName();
        CacheInfo cacheInfo = cacheState.getCacheInfo();
        File cacheFile = cacheState.getFile();
        boolean cacheFileExist = cacheState.isFileExists();

        // Reuse needs a record, an existing file, and file size, current length and total length
        // all equal and positive; for example 5000/5000/5000 is reused, while a file and current
        // length of 3000 with a total of 5000 goes to selectPlaybackSource.
        if (cacheInfo != null && cacheFileExist && cacheFile.length() == cacheInfo.getCurrentLength()
                && cacheInfo.getCurrentLength() == cacheInfo.getLength() && cacheInfo.getLength() > 0) {
            cacheInfoValid = true;
        }

        CacheInfo info = buildCacheInfo(playerInfo, cacheInfo, fileName);
        netHandler = new NetHandler.Builder(url, fileName, cacheConfig.getHeaderInjector())
                .cacheInfo(info).build();
        fileOperator = new CacheFileOperator(cacheConfig.getTempFile(key),
                cacheConfig.getFileLruHandler(), netHandler.getCacheInfo());

        if (cacheInfoValid) {
            reuseCachedFile(playerEngine, key, cacheFile);
        } else {
            selectPlaybackSource(playerEngine, startPlayPercent, key, cacheInfo, cacheFile);
        }

        return calcPercent(netHandler.getCacheInfo().getCurrentLength(),
                netHandler.getCacheInfo().getLength());
    }

    /**
     * Resolves the cache file name, its database record and the file for one key, deleting
     * whichever of them cannot be trusted.
     */
    private class CacheFileState {
        private boolean force;

        private String key;

        private CacheInfo info;

        private String fileName;

        private File file;

        private boolean exists;

        public CacheFileState(boolean force, String key) {
            this.force = force;
            this.key = key;
        }

        public String getFileName() {
            return fileName == null ? "" : fileName;
        }

        public File getFile() {
            return file;
        }

        /**
         * Order matters: the record is queried before the file check, so an orphan record can be
         * dropped before legality is judged.
         */
        CacheFileState prepare() throws IOException {
            Files.deleteFileByType(cacheConfig.getCacheRoot(), ".t");

            fileName = cacheConfig.getCacheFileName(key);
            info = PlayerDatabase.getPlayerInfoDao().query(fileName);
            file = cacheConfig.getCacheFile(key);
            exists = file.exists();
            // A record whose file is gone is removed from the database and discarded.
            if (!exists && info != null) {
                PlayerDatabase.getPlayerInfoDao().delete(info.getFileName());
                info = null;
            }

            // A file is kept only when a record exists, its size equals the recorded current
            // length and force is false; a force request (isDrm) deletes any existing cache file.
            boolean isFileIllegal = info != null && file.length() == info.getCurrentLength() && !force ? false : true;
            if (exists && isFileIllegal) {
                Logger.w(TAG_NAME, "delete file");
                PlayerDatabase.getPlayerInfoDao().delete(file.getName());
                Files.delete(file);
                info = null;
                // The file object is resolved again after deletion; the exists flag keeps the
                // value read before the delete.
                file = cacheConfig.getCacheFile(key);
            }

            return this;
        }

        public CacheInfo getCacheInfo() {
            return info;
        }

        public boolean isFileExists() {
            return exists;
        }
    }

    /**
     * Runs either a decode of an existing cache file into the temp file or a network download that
     * fills both files, and acts as the write listener of its own StreamWriter.
     */
    private class CacheTask extends BaseAsyncTask<Void, Void, Void> implements CacheWriteListener {
        private boolean decodeOnly;

        private String filePath;

        private String tempFilePath;

        private StreamWriter writer;

        /**
         * Bytes reported through notifyWrite while decoding.
         */
        private long writtenLength = 0L;

        /**
         * -1 means not yet known; updateProgress sends nothing while the total is negative.
         */
        private long totalLength = -1L;

        /**
         * Random id under which this task's cache event is stored and later sent.
         */
        private String taskId;

        CacheTask(boolean decodeOnly, String filePath, String tempFilePath) {
            this.decodeOnly = decodeOnly;
            this.filePath = filePath;
            this.tempFilePath = tempFilePath;
            this.taskId = UUID.randomUUID().toString();

            // Reads playerSourceInfo and netHandler in the constructor, so both must be set before
            // startCacheTask is called.
            recordStartEvent();
        }

        /**
         * record start cache event
         */
        private void recordStartEvent() {
            CacheEvent cacheEvent = new CacheEvent();
            cacheEvent.setDetailId(playerSourceInfo.getBookId());
            cacheEvent.setSpId(playerSourceInfo.getSpId());
            cacheEvent.setDetailName(playerSourceInfo.getBookName());
            cacheEvent.setContentInfo(playerSourceInfo.getChapterId());
            cacheEvent.setStartTime(HRTimeUtils.getCurrentTimeStr());
            cacheEvent.setDownloadUrl(netHandler.getCacheInfo().getUrl());
            cacheEvent.setStartSize(netHandler.getCacheInfo().getCurrentLength());
            CacheEventManager.getInstance().putEvent(taskId, cacheEvent);
        }

        /**
         * run the decode only work or the download work
         */
        @Override
        public Void onExecute(Void... params) {
            if (decodeOnly) {
                runDecodeTask();
            } else {
                runCacheTask();
            }
            return null;
        }

        /**
         * Decoding needs no network; the player event is marked with the recorded total for both
         * sizes and state "1".
         */
        private void runDecodeTask() {
            try {
                prepareWriter();

                updatePlayerEvent(netHandler.getCacheInfo().getLength(),
                        netHandler.getCacheInfo().getLength(), "1");

                // Completion is reported only when the record says the whole file was cached and
                // the task was not cancelled.
                if (!isCancelled()
                        && netHandler.getCacheInfo().getCurrentLength() == netHandler.getCacheInfo()
                        .getLength() /* cache to end */) {
                    /* download task complete if current data lengh is equal to expect data length */
                    markFullyCached(netHandler.getCacheInfo().getCurrentLength());
                }
            } catch (PlayerCancelException ePC) {
                Logger.w(TAG_NAME, "decodeHandle canceled");
            } catch (RuntimeException e) {
                Logger.e(TAG_NAME, "decodeHandle error ", e);
                notifyCacheFailed(CacheListener.ErrorType.LOAD_FAILED);
            } catch (Exception e) {
                Logger.e(TAG_NAME, "decodeHandle error ", e);
                CacheListener.ErrorType errorType = CacheListener.ErrorType.LOAD_FAILED;
                // A PlayerException with code 1900001 becomes SPACE_NOT_ENOUGH; every other
                // checked failure becomes LOAD_FAILED.
                if (e instanceof PlayerException
                        && ((PlayerException) e).getCode() == 1900001) {
                    errorType = CacheListener.ErrorType.SPACE_NOT_ENOUGH;
                }
                notifyCacheFailed(errorType);
            } finally {
                // Closing only when still current keeps a replaced task from closing handlers that
                // its successor now owns.
                if (isCurrentTask()) {
                    closeNetHandler();
                    closeFileOperator();
                }
            }
        }

        /**
         * Downloads from the saved offset, writes both files and retries itself through onError on
         * failure.
         */
        private void runCacheTask() {
            Logger.i(TAG_NAME, "start cacheHandle");

            // Reset so progress stays silent until the network reports the real length.
            totalLength = -1;

            try {
                // Returning here still runs the finally block below.
                if (isCancelled()) //we should check cancel to exit earlier
                {
                    return;
                }

                // Set before opening so the finally block saves the record even when the download
                // fails part way.
                cacheEnabled = true;

                //before open net we should get ailable to reset length
                netHandler.open(getAvailable());

                // Only valid once the connection is open.
                totalLength = netHandler.length(); //after open
                fileOperator.createFile(totalLength);
                File cacheFile = cacheConfig.getCacheFile(buildKey(playerSourceInfo));
                // An existing cache file means a resume, so prepareWriter first rebuilds the temp
                // file from the bytes already cached before new bytes are appended.
                if (!cacheFile.exists()) // first time download
                {
                    updatePlayerEvent(totalLength, netHandler.getCacheInfo().getCurrentLength(), "3");
                } else //resume download
                {
                    prepareWriter();
                    updatePlayerEvent(totalLength, netHandler.getCacheInfo().getCurrentLength(), "2");
                }

                // A record already at its full length skips the network read and goes straight to
                // completion.
                if (netHandler.getCacheInfo().getCurrentLength() < totalLength) {
                    writeStream(cacheFile);
                }

                // Success resets the shared retry counter so a later failure starts with a full
                // set of retries.
                if (!isCancelled()) {
                    markFullyCached(netHandler.getCacheInfo().getCurrentLength());
                    retryCount.set(0);
                }
            } catch (Throwable e) {
                // Throwable is caught so every failure goes through onError, which may call
                // runCacheTask again inside this catch.
                retryCount.incrementAndGet();
                onError(e);
            } finally {
                // A retry started from onError runs its own finally first, then this one saves and
                // closes again.
                if (isCurrentTask()) {
                    saveCacheInfo();
                    closeNetHandler();
                    closeFileOperator();
                }

                // netHandler is dereferenced here even after failures, to send the last progress.
                if (!isCancelled()) {
                    updateProgress(netHandler.getCacheInfo().getCurrentLength(), totalLength);
                }
            }
        }

        /**
         * Compares by identity with the outer field that startCacheTask replaces.
         */
        private boolean isCurrentTask() {
            return PlayerCache.this.cacheTask == this;
        }

        /**
         * Removes the record named by the generated file name plus ".r" if one exists.
         */
        private void deleteRecord() {
            String fileName = FileNameGenerator.generate(buildKey(playerSourceInfo));

            String recordFile = fileName + ".r";

            if (PlayerDatabase.getPlayerInfoDao().query(recordFile) != null) {
                PlayerDatabase.getPlayerInfoDao().delete(recordFile);
            }
        }

        /**
         * Creates the temp file at the recorded length when absent, passes the header length to
         * the listener, then hands the cache file, the constant 3, version code, stream IV and
         * writer to CacheEncryptor.encryptCacheFile.
         */
        private void prepareWriter() throws IOException, COMException, PlayerException {
            File file = new File(tempFilePath);

            totalLength = netHandler.getCacheInfo().getLength();
            if (!file.exists()) {
                fileOperator.createFile(totalLength);
            }

            if (cacheConfig.getmCacheListener() != null) {
                cacheConfig.getmCacheListener()
                        .setHeaderLength(netHandler.getCacheInfo().getHeaderLength());
            }

            writer = new StreamWriter(file, "rwd", this);
            CacheEncryptor.encryptCacheFile(filePath, 3,
                    netHandler.getCacheInfo().getVersionCode(), netHandler.getCacheInfo().getStreamIv(), writer);
        }

        /**
         * Offset to resume from; 0 when there is no netHandler.
         */
        private long getAvailable() {
            if (null != netHandler) {
                return netHandler.getAilable();
            }
            return 0L;
        }

        /**
         * Resets retryCount, so a final failure does not leave later downloads with fewer retries.
         */
        private void failWith(CacheListener.ErrorType err) {
            retryCount.set(0);

            notifyCacheFailed(err);
        }

        /**
         * Reads 8192-byte buffers until netHandler.read returns -1; each buffer goes both to the
         * temp file at dataOffset and to the encrypted cache file.
         */
        private void writeStream(File cacheFile) throws IOException, COMException, PlayerException {
            byte[] bytes = new byte[8192];

            long dataOffset = getAvailable();
            int readCount;
            boolean isFirstBuffer = true;

            String key;
            try {
                // Any failure while getting or encoding the current key is turned into a
                // COMException and the download stops before reading.
                byte[] keyBytes = KeyManager.getCurrentKeyBean().getKey();
                key = Base64.encodeToString(keyBytes, Base64.DEFAULT);
            } catch (Exception e) {
                throw new COMException("Base64.encodeToString caused exception");
            }
            EncryptedWriter encryptedWriter =
                    new EncryptedWriter(cacheFile, netHandler.getCacheInfo().getStreamIv(), key);

            while ((readCount = netHandler.read(bytes)) != -1) {
                long downloadLength;

                // Cancellation is checked inside the lock that stop() holds, so once cancelTask
                // runs no further buffer is written.
                synchronized (PlayerCache.getLock()) {
                    if (isCancelled()) {
                        return;
                    }

                    // Only the first buffer is inspected, and parseHeaderLength acts on it only
                    // when the download starts at offset 0.
                    if (isFirstBuffer) {
                        parseHeaderLength(bytes, dataOffset);
                        isFirstBuffer = false;
                    }

                    fileOperator.append(bytes, dataOffset, readCount);
                    // The current length comes from the encrypted writer's return value, not from
                    // dataOffset.
                    downloadLength = encryptedWriter.write(bytes, readCount);
                }

                // Offset and progress are updated outside the lock to keep it held only for the
                // writes.
                dataOffset += readCount;
                netHandler.getCacheInfo().setCurrentLength(downloadLength); //update current length
                updateProgress(downloadLength, totalLength);
            }

            // saveEnd gives the final length, which is stored and reported before the success
            // event "0" is sent.
            long downloadLength = encryptedWriter.saveEnd();
            netHandler.getCacheInfo().setCurrentLength(downloadLength); //update current length
            updateProgress(downloadLength, totalLength);

            reportEvent("0");
        }

        /**
         * Reads the 4-byte type at offset 4; when it is "ftyp", the 32-bit size at offset 0
         * locates the next box, whose 32-bit size field becomes the header length. For an ftyp
         * size of 32, the int at offset 32 is used.
         */
        private void parseHeaderLength(byte[] bytes, long dataOffset) {
            if (0L == dataOffset) {
                byte[] fourCharBytes = ByteUtils.readBytes(bytes, 4, 4);
                String fourCharInHeader = BytesConverter.bytesAsString(fourCharBytes);

                if (StringUtils.isEqual("ftyp", fourCharInHeader)) {
                    int ftypSize = ByteUtils.bytesToInt32(bytes, 0);
                    int readInt32 = ByteUtils.bytesToInt32(bytes, ftypSize);
                    // With no listener the value is not stored in CacheInfo either.
                    if (cacheConfig.getmCacheListener() != null) {
                        long headerLength = readInt32;
                        netHandler.getCacheInfo().setHeaderLength(headerLength);
                        cacheConfig.getmCacheListener().setHeaderLength(headerLength);
                    }
                }
            }
        }

        /**
         * A total of 0 counts as 100 percent; a negative total computes a percent but sends
         * nothing, though percent is still updated.
         */
        private void updateProgress(long downloadLength, long totalLength) {
            boolean isUnknownTotalLength = totalLength == 0;
            double currentPercent =
                    isUnknownTotalLength ? 100 : calcPercent(downloadLength, totalLength);
            boolean isPercentUpdate = !MathUtils.isEqual(currentPercent, percent);
            boolean notifyProgress = totalLength >= 0 && isPercentUpdate;

            if (notifyProgress) {
                notifyCacheAvailable(downloadLength, currentPercent);
            }

            percent = currentPercent;
        }

        /**
         * Sends the stored start event with the end size and code; nothing happens when no event
         * exists for this task id.
         */
        private void reportEvent(String errorCode) {
            CacheEvent cacheEvent = CacheEventManager.getInstance().getEvent(taskId);
            if (cacheEvent != null) {
                cacheEvent.setEndSize(netHandler.getCacheInfo().getCurrentLength());
                cacheEvent.setErrorCode(errorCode);
                CacheEventManager.getInstance().sendEvent(taskId);
            }
        }

        /**
         * Only IOExceptions whose message contains "ENOSPC" count.
         */
        private boolean isNoSpaceError(Throwable e) {
            String msg = e.getMessage();
            return (e instanceof IOException) && StringUtils.isNotEmpty(msg) && msg.contains("ENOSPC");
        }

        /**
         * Cancelled tasks fail silently. 403 and 404 disable caching and delete the record; space
         * errors fail at once; every other error retries while retryCount is below 3.
         */
        private void onError(Throwable e) {
            if (isCancelled()) {
                Logger.i(TAG_NAME, "onError is canceled");
                return;
            }

            Logger.e(TAG_NAME, "download file error");

            if (e instanceof PlayerException) {
                PlayerException pe = (PlayerException) e;
                int code = pe.getCode();
                Logger.e(TAG_NAME, "download file error:" + code + " msg: " + pe.getMessage());
                switch (code) {
                    // 403 reports HTTP_FORBIDDEN and the code; 404 does the same with LOAD_FAILED.
                    case 403:
                        cacheEnabled = false;
                        deleteRecord();
                        failWith(CacheListener.ErrorType.HTTP_FORBIDDEN);
                        reportEvent(code + "");
                        return;

                    // Reported to the listener without sending a cache event.
                    case 1900001:
                        failWith(CacheListener.ErrorType.SPACE_NOT_ENOUGH);
                        return;

                    case 404:
                        cacheEnabled = false;
                        deleteRecord();
                        failWith(CacheListener.ErrorType.LOAD_FAILED);
                        reportEvent(code + "");
                        return;

                    // Unlisted PlayerException codes fall through to the retry check.
                    default:
                        Logger.e(TAG_NAME, "download file error code not in case");
                        break;
                }
            } else if (isNoSpaceError(e)) {
                Logger.e(TAG_NAME, "write file has no cache");
                failWith(CacheListener.ErrorType.SPACE_NOT_ENOUGH);
                return;
            } else {
                Logger.e(TAG_NAME, "write file cause err should retry");
            }

            // runCacheTask has already incremented the counter: failures one and two retry, the
            // third sends "910001" and LOAD_FAILED.
            if (retryCount.get() < 3) {
                runCacheTask();
            } else {
                reportEvent("910001");
                failWith(CacheListener.ErrorType.LOAD_FAILED);
            }
        }

        /**
         * The "910000" event is sent once, only on the first cancel; the writer is also cancelled
         * so a running decode can stop.
         */
        void cancelTask() {
            if (!isCancelled()) {
                reportEvent("910000");
            }
            cancel(true);
            if (writer != null) {
                writer.cancel();
            }
        }

        /**
         * Accumulates bytes from the StreamWriter and reports them against the total set in
         * prepareWriter.
         */
        @Override
        public void notifyWrite(int readCount) {
            writtenLength += readCount;
            updateProgress(writtenLength, totalLength);
        }

    }

    /**
     * Builds a CacheConfig from the collected settings and wraps it in a new PlayerCache.
     */
    public static final class Builder {
        private File cacheDir;

        /**
         * Default LRU policy is a SizeLruCheck with the values 314572800 and 52428800.
         */
        private FileLruHandler fileLruHandler = new FileLruHandler(
                new SizeLruCheck(314572800L, 52428800L));

        private HeaderInjector headerInjector = new DefaultHeaderInjector();

        private CacheListener cacheListener;

        /**
         * The context argument is not used.
         */
        public Builder(Context context) {
        }

        public Builder cacheDirectory(File directory) {
            cacheDir = Preconditions.checkNotNull(directory);
            return this;
        }

        /**
         * Replaces the check on the same handler, so whichever of this and maxCacheSize is called
         * last decides eviction.
         */
        public Builder maxCacheFilesCount(int max, int remain) {
            fileLruHandler.setFileLruCheck(new CountLruCheck(max, remain));
            return this;
        }

        public Builder maxCacheSize(long max, long remain) {
            fileLruHandler.setFileLruCheck(new SizeLruCheck(max, remain));
            return this;
        }

        public Builder headerInjector(HeaderInjector injector) {
            headerInjector = Preconditions.checkNotNull(injector);
            return this;
        }

        public Builder cacheListener(CacheListener listener) {
            this.cacheListener = listener;
            return this;
        }

        /**
         * cacheDir stays null unless cacheDirectory was called; the listener may be null, which
         * the notify methods allow.
         */
        private CacheConfig buildConfig() {
            return new CacheConfig(cacheDir, fileLruHandler, headerInjector, cacheListener);
        }

        public PlayerCache build() {
            CacheConfig cacheConfig = buildConfig();
            return new PlayerCache(cacheConfig);
        }
    }
}
