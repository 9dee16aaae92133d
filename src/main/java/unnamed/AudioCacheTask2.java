/*
 * Downloads one audio chapter into a local cache on a background task, taking one of two paths
 * chosen by the chapter's DRM flag. For flag 1 the DRM service parses a header read from the
 * stream start, then the header bytes and the rest of the stream are appended slice by slice to
 * the cache file. Otherwise the stream is written both to a temp file and through an encrypting
 * writer into the cache file. Both paths save a CacheInfo record to the player database, report
 * percent progress to the listener, and on failure either stop with a result code or start the
 * attempt again.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.atomic.AtomicInteger;
import com.huawei.reader.utils.base.CollectionUtils;

public class AudioCacheTask2 extends AsyncTaskBase2<Void, Void, Void> implements CacheWriteListener {

    /**
     * Static, so one monitor is shared by all instances; the read loops hold it while checking
     * cancellation and appending, and stopTask holds it while cancelling and closing.
     */
    public static final Object LOCK = new Object();

    private static final String TAG = "ReaderCommon_Audio_Player_CacheTask";

    /**
     * 314572800 bytes is 300 MiB and PER_FILE_SIZE is 50 MiB; both go to CacheSizeLimit when the
     * cache manager is built.
     */
    private static final long CACHE_MAX = 314572800L;

    private static final long PER_FILE_SIZE = 52428800L;

    /**
     * Chunk size for the plain path, the fallback slice size when a header reports 0, and the unit
     * of the header buffer size.
     */
    private static final int CACHE_BUFFER_SIZE = 8192;

    public PlayerListener cacheListener;

    public boolean saveEnabled;

    public BookFileCache cacheManager;

    /**
     * Running total of bytes reported through notifyWrite; nothing in this class resets it.
     */
    public long notifiedBytes = 0;

    // 错误重试次数
    public AtomicInteger retryCount;

    public PlayerItem playerItem;

    /**
     * Book id and chapter id joined with no separator; it names the cache file, the temp file and
     * the database record.
     */
    public String cacheKey;

    public AudioNetDataSource dataSource;

    /**
     * Loaded in the constructor; 1 selects the DRM path, any other value (including the default 0
     * when no DRM record exists) the plain path.
     */
    public int drmFlag;

    /**
     * -1 means not known yet, and reportProgress sends nothing while it is negative. On the DRM
     * path it is the stream length minus the header length.
     */
    public long fileLength;

    // 文件路径
    public String filePath;

    public int lastPercent;

    /**
     * Writer for the cache file on the DRM path; null on the plain path.
     */
    public CloseableResource currentEntryAndWriter;

    /**
     * Writer for the temp file on the plain path; null on the DRM path.
     */
    public CloseableResource songEntryAndWriter;

    /**
     * Kept across retries, so a resumed DRM attempt does not parse the header again.
     */
    public FileHeader headInfo;

    public long totalLength;

    /**
     * Count of bytes read into headerBuffer; cacheSlices writes that many at offset 0 of a fresh
     * file.
     */
    public int headerLength;

    public byte[] headerBuffer;

    public String taskKey;

    /**
     * Set when header reading throws, then rethrown by cacheHandleDrm so the failure reaches
     * handleError.
     */
    private Throwable headInfoError;

    /**
     * If the cache directory cannot be prepared the constructor returns early, leaving
     * cacheManager, dataSource and both writers null. loadDrmFlag must run before the writer is
     * chosen, since drmFlag picks the cache file or the temp file.
     */
    public AudioCacheTask2(@NonNull BookInfo bookInfo, @NonNull PlayerItem playerItem, String usingUri, String uuid) {
        this.fileLength = -1;
        this.retryCount = new AtomicInteger(0);
        this.lastPercent = 0;
        this.playerItem = playerItem;
        this.taskKey = uuid;
        cacheKey = playerItem.getBookId() + playerItem.getChapterId();
        final File myPath = prepareCacheDir();
        if (myPath == null) {
            return;
        }
        loadDrmFlag();
        cacheManager = new BookFileCache(bookInfo, myPath, new FileLruCache(new CacheSizeLimit(CACHE_MAX, PER_FILE_SIZE)), new HttpHeaderStore(), cacheListener);

        String fileName = cacheManager.getCacheFileName(cacheKey);
        CacheInfo cacheInfo = buildCacheInfo(usingUri, fileName);
        dataSource = new AudioNetDataSource.AudioNetDataSourceBuilder(usingUri, fileName, cacheManager.getHeaderInjector()).cacheInfo(cacheInfo).
            bookInfo(cacheManager.getBookInfo()).build();
        try {
            File cacheFile;
            if (1 == drmFlag) {
                cacheFile = cacheManager.generateCacheFile(cacheKey);
                currentEntryAndWriter = new FileOperatorImpl(cacheFile, cacheManager.getFileLruHandler(), dataSource.getCacheInfo());
            } else {
                cacheFile = cacheManager.generateTempFile(cacheKey);
                songEntryAndWriter = new FileOperatorImpl(cacheFile, cacheManager.getFileLruHandler(), dataSource.getCacheInfo());
            }
            // This path is what the listener receives in onCacheAvailable; if file creation throws
            // it stays null and the error is only logged.
            filePath = cacheFile.getCanonicalPath();
        } catch (IOException e) {
            AppLog2.error3(TAG, "CacheTask error,", e);
        }
    }

    /**
     * Truncating integer percent, 0 when total is 0; current 512 of total 2048 gives 51200 / 2048
     * = 25.
     */
    private int percent(long current, long total) {
        if (0 == total) {
            return 0;
        }
        return (int) (current * 100 / total);
    }

    private CacheInfo buildCacheInfo(String usingUri, String fileName) {
        return new CacheInfo.Builder().setUrl(usingUri).setLength(0)
                .setFileName(fileName).setBookId(playerItem.getBookId()).setChapterId(playerItem.getChapterId()).build();
    }

    /**
     * Details come from the manager's current player item, not this task's playerItem. Total size
     * excludes the header: totalLength 1,000,000 with headerLength 24,600 stores 975,400.
     */
    private ChapterInfo4 buildChapterExt() {
        ChapterInfo4 chapterExt = new ChapterInfo4();
        PlayerItem currentPlayerItem = PlayerCacheManager3.getInstance().getPlayerItem();
        chapterExt.setChapterIndex(currentPlayerItem.getChapterIndex());
        chapterExt.setChapterSerial(currentPlayerItem.getChapterSerial());
        chapterExt.setChapterTitle(currentPlayerItem.getChapterName());
        chapterExt.setSpChatperId(currentPlayerItem.getSpChapterId());
        chapterExt.setIndexFlag(currentPlayerItem.getIndexFlag());
        ChapterSourceInfo chapterSourceInfo = CollectionUtils.getListElement(currentPlayerItem.getChapterSourceInfos(), 0);
        if (chapterSourceInfo != null) {
            chapterExt.setChapterTime(chapterSourceInfo.getDuration());
        }
        chapterExt.setTotalSize(totalLength - headerLength);
        return chapterExt;
    }

    private void notifyProgress(long progress) {
        if (cacheListener != null) {
            cacheListener.onCacheAvailable(playerItem.getBookId(), playerItem.getChapterId(), filePath, drmFlag, progress);
        }
    }

    /**
     * Clearing the counter gives any later attempt on this task a fresh retry budget.
     */
    private void failWith(@NonNull PlayerListener.ResultCode resultCode) {
        retryCount.set(0);
        notifyFailure(resultCode);
    }

    /**
     * One-shot hand-off: a pass type other than -1 goes onto the record only when the manager's
     * current chapter matches this record's chapter, and is then cleared to -1 so no later record
     * picks it up.
     */
    private void applyPassType(CacheInfo cacheInfo) {
        ChapterInfo currentChapterInfo = PlayerCacheManager3.getInstance().getPlayerItem();
        if (-1 != PlayerCacheManager3.getInstance().getPassType() && currentChapterInfo != null && StringUtils4.isEqual(currentChapterInfo.getChapterId(),
            cacheInfo.getChapterId())) {
            cacheInfo.setChapterPurchaseStatus(PlayerCacheManager3.getInstance().getPassType());
            PlayerCacheManager3.getInstance().setPassType(-1);
        }
    }

    /**
     * DRM chapters need an initialized DRM service; without one a toast is shown and nothing is
     * cached or reported to the listener.
     */
    @Override
    public Void onExecute(Void... voids) {
        AppLog2.info3(TAG, "begin to cache task ");
        if (1 == drmFlag) {
            IDrmService service = ComponentManager.getService(IDrmService.class);
            if (service != null && service.isDrmInit(true)) {
                cacheHandleDrm();
            } else {
                ToastUtils.toastShortMsg(R.string.reader_common_drm_electric_fence);
                return null;
            }
        } else {
            cacheHandle();
        }
        return null;
    }

    /**
     * Creates the directory when missing and returns null on an IO failure or when the created
     * path is not a directory; a path that already exists is returned unchecked.
     */
    private File prepareCacheDir() {
        File cacheDir = new File(PlayerConfig.getInstance().getCachePath());
        if (!cacheDir.exists()) {
            try {
                DiskDirUtils.mkdirFileForPlay(cacheDir);
                if (!cacheDir.isDirectory()) {
                    throw new PlayerException(1900003, "cache file is not a directory");
                }
            } catch (IOException e) {
                AppLog2.error3(TAG, "getCacheDir IllegalArgumentException error,", e);
                return null;
            } catch (PlayerException e) {
                AppLog2.error3(TAG, "getCacheDir PlayerException error,", e);
                return null;
            }
        }
        return cacheDir;
    }

    /**
     * Each chunk is appended unencrypted to the temp file at offset readLen, which starts at the
     * available length so a resume continues, and is also passed to the encrypting writer. The
     * total that writer returns is what CacheInfo and progress record.
     */
    private void downloadFile(File cacheFile) throws IOException, COMException, PlayerException {
        byte[] buffer = new byte[CACHE_BUFFER_SIZE];
        String secStr =
            SafeBase64.encodeToString(StreamKeyManager.getCurrentKeyBean().getKey(), Base64.DEFAULT);
        EncryptedFileWriter friend =
            new EncryptedFileWriter(cacheFile, dataSource.getCacheInfo().getStreamIv(), secStr);
        int readBytes;
        long encryptedLen = 0;
        long readLen = getAvailableLength();
        while ((readBytes = dataSource.read(buffer)) != -1) {
            synchronized (LOCK) {
                // Returning here skips saveEnd and the end event; the caller's finally still saves
                // the record and closes everything.
                if (isCancelled()) {
                    return;
                }
                songEntryAndWriter.append(buffer, readLen, readBytes);
                encryptedLen = friend.write(buffer, readBytes);
            }
            readLen += readBytes;
            dataSource.getCacheInfo().setCurrentLength(encryptedLen);
            reportProgress(encryptedLen, fileLength);
        }
        // saveEnd finishes the encrypted file and returns its final length, stored and reported
        // once more before the "0" end event.
        encryptedLen = friend.saveEnd();
        dataSource.getCacheInfo().setCurrentLength(encryptedLen);
        reportProgress(encryptedLen, fileLength);
        sendEndEvent("0");
    }

    /**
     * Does nothing when no event is registered under taskKey; end size is the CacheInfo current
     * length, or 0 without a data source.
     */
    private void sendEndEvent(String errcode) {

        DownloadRecord4 report = PlayerCacheEventReporter.getInstance().getEvent(taskKey);
        if (report != null) {
            report.setEndSize(dataSource == null ? 0 : dataSource.getCacheInfo().getCurrentLength());
            report.setErrorCode(errcode);
            PlayerCacheEventReporter.getInstance().sendEvent(taskKey);
        }
    }

    /**
     * Slices are cached only while less than fileLength is on record; the cache file is pre-sized
     * with createFile only if it does not exist yet.
     */
    private boolean handleResponse(FileHeader headInfo) throws IOException, PlayerException {
        boolean isSuccess = true;
        fileLength = dataSource.length() - headInfo.getHeadLength();
        if (dataSource.getCacheInfo().getCurrentLength() < fileLength) {
            File dest = cacheManager.generateCacheFile(cacheKey);
            if (!dest.exists()) {
                currentEntryAndWriter.createFile(fileLength);
            }
            cacheSlices(headInfo);
        }
        return !isSuccess;
    }

    /**
     * Matches an IOException whose message contains the POSIX errno name ENOSPC; other types or
     * empty messages give false.
     */
    private boolean isDiskFull(Throwable throwable) {
        final String message = throwable.getMessage();
        return (throwable instanceof IOException) && StringUtils4.isNotEmpty(message) && message.contains(
            "ENOSPC");
    }

    /**
     * saveEnabled is set only after the cancel check, so a task cancelled before starting saves no
     * record. A throwable counts one failure and goes to handleError, which may start a new
     * attempt inside this catch; this finally block then runs after that attempt returns.
     */
    private void cacheHandle() {
        AppLog2.info3(TAG, "start cacheHandle");
        fileLength = -1;
        try {
            if (isCancelled()) {
                return;
            }
            saveEnabled = true;
            dataSource.open(getAvailableLength());
            fileLength = dataSource.length();
            songEntryAndWriter.createFile(fileLength);

            File dest = cacheManager.generateCacheFile(cacheKey);
            if (dataSource.getCacheInfo().getCurrentLength() < fileLength) {
                downloadFile(dest);
            }
            if (isCancelled()) {
                return;
            }
            // Forces lastPercent to 100 and notifies with the current length, whatever
            // reportProgress last sent.
            notifyCacheAvailable(dataSource.getCacheInfo().getCurrentLength());
        } catch (Throwable throwable) {
            retryCount.incrementAndGet();
            handleError(throwable);
        } finally {
            saveCacheInfo();
            closeDataSource();
            closeWriters();
            if (!isCancelled() && dataSource != null) {
                reportProgress(dataSource.getCacheInfo().getCurrentLength(), fileLength);
            }
        }
    }

    private void notifyCacheAvailable(long downloadFileLength) {
        lastPercent = 100;
        notifyProgress(downloadFileLength);
    }

    /**
     * On a fresh file (available 0) the header bytes are written first, so the file holds header
     * plus body and length counts both. The record is saved before the loop so it exists before
     * any body bytes land. Progress excludes the header and is clamped at 0: header 24,600 and
     * length 16,000 report 0.
     */
    private void cacheSlices(FileHeader headInfo) throws PlayerException, InterruptedIOException {
        byte[] bytes = new byte[headInfo.getSliceSize()];
        int bytesCount = 0;
        long length = getAvailableLength();
        if (length == 0) {
            currentEntryAndWriter.append(headerBuffer, length, headerLength);
            length += headerLength;
        }
        saveCacheInfo();
        AppLog2.info3(TAG, "begin to cache");
        while ((bytesCount = dataSource.read(bytes)) != -1) {
            synchronized (LOCK) {
                if (isCancelled()) {
                    return;
                }
                currentEntryAndWriter.append(bytes, length, bytesCount);
            }
            length += bytesCount;
            dataSource.getCacheInfo().setCurrentLength(length);
            //  处理进度
            long download = length - headInfo.getHeadLength() > 0 ? length - headInfo.getHeadLength() : 0;
            reportProgress(download, fileLength);
        }
        sendEndEvent("0");
    }

    private void notifyFailure(@NonNull PlayerListener.ResultCode resultCode) {
        if (cacheListener != null) {
            cacheListener.onFailed("", resultCode.getResultCode(), resultCode.getStrDesc());
        }
    }

    /**
     * Same failure counting, retry and finally handling as cacheHandle.
     */
    private void cacheHandleDrm() {
        AppLog2.info3(TAG, "cacheHandleDrmFlag");
        fileLength = -1;
        try {
            if (isCancelled()) {
                return;
            }
            saveEnabled = true;
            AppLog2.info3(TAG, "begin to create http connection : " + getAvailableLength());

            // 头部缓存成功，不用再次进行头部解析; // fist load or cache lost
            long available = getAvailableLength();
            if (available == 0 || headInfo == null) {
                // A fresh start, or a task with no headInfo yet, reads and parses the header. A
                // resumed attempt reuses the headInfo kept from the earlier attempt.
                dataSource.open(0);
                headInfo = fetchHeadInfo();
                if (headInfoError != null) {
                    throw headInfoError;
                }
                // After the header is read from position 0, a resumed attempt reopens the source
                // at the available offset so the body continues where the file ends.
                if (available > 0) {
                    dataSource.close();
                    dataSource.open(available);
                }
            } else {
                dataSource.open(available);
            }
            AppLog2.info3(TAG, "End to create http connection ");

            // With no parsed header (no DRM service or an unrecognised header) the slice step is
            // skipped and the attempt still reports the cache available.
            boolean handleRsp = headInfo != null && handleResponse(headInfo);
            if (handleRsp) {
                AppLog2.warn3(TAG, "cacheHandleDrmFlag: handleRsp is true");
                return;
            }
            if (isCancelled()) {
                return;
            }
            notifyCacheAvailable(dataSource.getCacheInfo().getCurrentLength());
        } catch (Throwable throwable) {
            AppLog2.error5(TAG, "cacheHandleDrmFlag e:" + throwable);
            retryCount.incrementAndGet();
            handleError(throwable);
        } finally {
            saveCacheInfo();
            closeDataSource();
            closeWriters();
            if (!isCancelled() && dataSource != null) {
                reportProgress(dataSource.getCacheInfo().getCurrentLength(), fileLength);
            }
        }
    }

    private void closeWriters() {
        if (songEntryAndWriter != null) {
            try {
                songEntryAndWriter.close();
            } catch (PlayerException e) {
                AppLog2.error3(TAG, "closeFileOperator error ", e);
            }
        }
        if (currentEntryAndWriter != null) {
            try {
                currentEntryAndWriter.close();
            } catch (PlayerException e) {
                AppLog2.error3(TAG, "closeFileOperator error ", e);
            }

        }
    }

    private void closeDataSource() {
        if (dataSource != null) {
            dataSource.close();
        }
    }

    /**
     * Uses the same generated name plus ".r" that saveCacheInfo assigns by default; deletes only
     * when a query finds the row.
     */
    private void deleteRecord() {
        String fileName = FileNameGenerator.generate(cacheKey);
        String recordName = fileName + ".r";
        if (PlayerDbHelper.getPlayerInfoDao().query(recordName) != null) {
            PlayerDbHelper.getPlayerInfoDao().delete(recordName);
        }
    }

    private long getAvailableLength() {
        if (dataSource != null) {
            return dataSource.getAvailable();
        }
        return 0;
    }

    public boolean isDownloading() {
        return getStatus() == AsyncTask.Status.RUNNING && !isCancelled();
    }

    /**
     * Buffer size grows with stream length in 8192-byte units plus 24: length 10,000,000 gives
     * 10,000,000/8192 = 1220, ×16 = 19520, /8192 = 2, +1 = 3, ×8192 = 24576, +24 = 24600 bytes.
     * The count from one read becomes headerLength, and a slice size of 0 is replaced by 8192.
     * Errors go to headInfoError instead of being thrown.
     */
    private FileHeader fetchHeadInfo() {
        headInfoError = null;
        try {
            // 可以提供一个 byte 数组返回头部信息；
            headerBuffer = new byte[(int) ((dataSource.length() / CACHE_BUFFER_SIZE * 16 / CACHE_BUFFER_SIZE) + 1) * CACHE_BUFFER_SIZE + 24];
            headerLength = dataSource.read(headerBuffer);
            IDrmService service = ComponentManager.getService(IDrmService.class);
            FileHeader fileHeader = null;
            if (service != null) {
                fileHeader = service.getFileHeader(headerBuffer);
            }
            if (fileHeader == null) {
                return null;
            }
            if (fileHeader.getSliceSize() == 0) {
                fileHeader.setSliceSize(CACHE_BUFFER_SIZE);
            }
            return fileHeader;
        } catch (Throwable t) {
            AppLog2.error3(TAG, "getHeadInfoFromNet failed: ", t);
            headInfoError = t;
            return null;
        }
    }

    /**
     * Skipped after stopSave or a 403. Fills a missing file name, book id and chapter id from this
     * task, adds book JSON, right id when present, chapter details, expiry and promotion type,
     * then inserts the record; any exception is only logged.
     */
    private void saveCacheInfo() {
        if (dataSource == null || !saveEnabled) {
            return;
        }
        try {
            CacheInfo cacheInfo = dataSource.getCacheInfo();
            String fileName = cacheInfo.getFileName();
            if (StringUtils4.isEmpty(fileName)) {
                cacheInfo.setFileName(FileNameGenerator.generate(cacheKey) + ".r");
            }
            cacheInfo.setBookInfoStr(JsonUtil2.toJson(dataSource.getBookInfo()));
            String rightId = PlayerCacheManager3.getInstance().getRightId();
            if (StringUtils4.isNotEmpty(rightId)) {
                cacheInfo.setRightId(rightId);
            }
            cacheInfo.setCacheInfoExt(buildChapterExt());
            cacheInfo.setExpireTime(playerItem.getExpireTime());
            cacheInfo.setPromotionType(playerItem.getPromotionType());
            if (StringUtils4.isEmpty(cacheInfo.getBookId())) {
                cacheInfo.setBookId(playerItem.getBookId());
            }
            if (StringUtils4.isEmpty(cacheInfo.getChapterId())) {
                cacheInfo.setChapterId(playerItem.getChapterId());
            }
            applyPassType(cacheInfo);
            PlayerDbHelper.getPlayerInfoDao().insert(cacheInfo);
        } catch (Exception e) {
            AppLog2.error3(TAG, "save data error", e);
        }
    }

    /**
     * Caches the stream length on first success; 0 means not fetched, so a failed fetch is logged
     * and tried again next call.
     */
    public long length() {
        if (0 == totalLength && dataSource != null) {
            try {
                totalLength = dataSource.length();
            } catch (Exception e) {
                AppLog2.info3(TAG, "netHandler.length() error ");
            }
        }
        return totalLength;
    }

    @Override
    public void notifyWrite(int len) {
        notifiedBytes += len;
        reportProgress(notifiedBytes, fileLength);
    }

    public void setCacheListener(PlayerListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    public void stopSave() {
        saveEnabled = false;
    }

    /**
     * Taking LOCK waits out any append in progress, then cancels a running task, saves the record,
     * and closes source and writers even if saving fails. The worker sees the cancel at its next
     * loop check.
     */
    public void stopTask() {
        synchronized (LOCK) {
            try {
                if (getStatus() == AsyncTask.Status.RUNNING) {
                    super.cancel(true);
                }
                saveCacheInfo();
            } catch (Exception e) {
                AppLog2.error3(TAG, "CacheTask stop error", e);
            } finally {
                closeDataSource();
                closeWriters();
            }
        }
    }

    public boolean isSameChapter(String bookId, String chapterId) {
        return StringUtils4.isEqual(playerItem.getBookId(), bookId) && StringUtils4.isEqual(playerItem.getChapterId(), chapterId);
    }

    private void loadDrmFlag() {
        DrmInfo drmInfo = DrmInfoManager.getDrmInfoByBookIdAndChapterId(playerItem.getBookId(), playerItem.getChapterId());
        if (drmInfo != null) {
            drmFlag = drmInfo.getDrmFlag();
        }
    }

    /**
     * Notifies only when the percent changes and fileLength is not negative, but lastPercent is
     * updated either way; fileLength 0 counts as 100. With lastPercent 25, 2600 of 10,000 gives
     * 26, so the listener receives 2600.
     */
    public void reportProgress(long cacheLength, long fileLength) {
        boolean percentLarger;

        int round = (fileLength == 0 ? 100 : percent(cacheLength, fileLength));
        percentLarger = round != lastPercent;
        lastPercent = round;

        if (fileLength >= 0 && percentLarger) {
            notifyProgress(cacheLength);
        }
    }

    /**
     * Ignored once cancelled. Code 403 disables saving, deletes the record and fails with
     * HTTP_FORBIDDEN; code 1900001 or an ENOSPC IOException fails with SPACE_NOT_ENOUGH. Anything
     * else reruns the matching path while the counter is under 3, which the catch blocks raise
     * before calling here; at 3 it sends end code 910001 and fails with LOAD_FAILED.
     */
    public final void handleError(Throwable throwable) {
        int errCode = 0;
        if (isCancelled()) {
            AppLog2.info3(TAG, "onError is canceled");
            return;
        }
        AppLog2.error5(TAG, "download file error");
        if (throwable instanceof PlayerException) {
            errCode = ((PlayerException) throwable).getCode();
            AppLog2.error5(TAG, "readeFromNetLessThan23 onError, ErrorCode: " + errCode);
            switch (errCode) {
                case 403:
                    saveEnabled = false;
                    deleteRecord();
                    PlayerListener.ResultCode resultCode = PlayerListener.ResultCode.HTTP_FORBIDDEN;
                    failWith(resultCode);
                    sendEndEvent(resultCode + "");
                    return;
                case 1900001:
                    failWith(PlayerListener.ResultCode.SPACE_NOT_ENOUGH);
                    return;
                default:
                    AppLog2.error5(TAG, "download file error code not in case");
            }
        } else if (isDiskFull(throwable)) {
            AppLog2.error5(TAG, "write file has no cache");
            failWith(PlayerListener.ResultCode.SPACE_NOT_ENOUGH);
            return;
        } else {
            AppLog2.error5(TAG, "write file cause err should retry");
        }
        // retry
        if (retryCount.get() < 3) {
            if (1 == drmFlag) {
                cacheHandleDrm();
            } else {
                cacheHandle();
            }
        } else {
            // really load failed
            sendEndEvent("910001");
            failWith(PlayerListener.ResultCode.LOAD_FAILED);
        }
    }
}
