/*
 * Caches one audio chapter in segments and reports the caching to listeners and to event records.
 * start() runs handleOnline, which picks a StreamCache (LocalFileSource when the item's local file
 * exists, otherwise CacheSource backed by the stored cache record) and copies its header length,
 * stream IV, decrypt path, version and cache info into the dispatcher. handleOnline then builds
 * the segment list, fires the start event and submits the first idle segment to a thread pool as a
 * NetSegmentTask or DecryptTask. Those tasks call back into next(), save(), onProgress(),
 * onHeaderLength() and failed(); next() submits the following idle segment, and when none is left
 * finish2 ends the run with SUCCESS_CODE. handleOnline, next, cancel and isCanceled all hold the
 * shared lock, so a cancel cannot interleave with submitting a segment.
 */
package unnamed;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.utils.base.Function;
import com.huawei.reader.utils.base.ListUtils;

/**
 * 音频下载分发者
 *
 */
public class AudioPlayerDispatcher implements PlayerTask2 {

    private static final String TAG = "ReaderCommon_Audio_Player_Dispatcher";

    /**
     * Default header length, 4 * 40 * 1024 = 163840 bytes, which both StreamCache implementations
     * set before reading any cache record.
     */
    private static final int BUFFER_SIZE = 4 * 40 * 1024;

    /**
     * Codes passed to finish2 and written as the error code of the finish event record; the two
     * 9100xx codes end a run on an error and on a cancel.
     */
    private static final String SUCCESS_CODE = "0";

    private static final String CACHE_ERROR_CODE = "910001";

    private static final String CACHE_CANCEL_CODE = "910000";

    /**
     * Cache states reported by updateCacheEvent: complete when the cached length equals the file
     * length, no cache file when nothing is cached, incomplete otherwise.
     */
    private static final String STATE_COMPLETE = "1";

    private static final String STATE_INCOMPLETE = "2";

    private static final String STATE_NO_CACHE_FILE = "3";

    /**
     * Held by handleOnline, next, isCanceled and cancel, so segment submission and cancellation
     * happen one at a time.
     */
    public final Object lock = new Object();

    /**
     * 音频 Task 对象
     */
    public AudioCacheTask task;

    /**
     * 异步操作时,可通过此值判断是否已经的数据已经被取消下载
     */
    public volatile AtomicBoolean canceled = new AtomicBoolean(false);

    /**
     * 事件监听
     */
    public List<PlayerListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 执行任务集合
     */
    public List<Cancelable> tasks = new CopyOnWriteArrayList<>();

    /**
     * 下载文件的信息
     */
    public FileHeader fileHeaderRsp;

    /**
     * 文件流的基本配置信息
     */
    public StreamCache source;

    /**
     * Starts at 0, is replaced by the source's header length in handleOnline, can be raised by
     * onHeaderLength, and is stored by save().
     */
    public long headerLength;

    /**
     * Taken from the source, passed to every segment task and stored by save(), so a resumed cache
     * is read with the same IV.
     */
    public String streamIv;

    /**
     * Copied into each segment just before it is submitted.
     */
    public String decryptFilePath;
    /**
     * 缓存版本号
     */
    public int decryptVersion;

    /**
     * True from construction; finish2 sets it to false and nothing in this class sets it back.
     */
    public AtomicBoolean executing = new AtomicBoolean(true);

    /**
     * Cached byte ranges; save() merges each finished segment into it, and CacheSource replaces it
     * with the stored list when resuming.
     */
    public List<CacheSliceInfo> cacheSliceList = new ArrayList<>();

    /**
     * Last position reported by onProgress; sendFinishEvent derives the end size from it.
     */
    public long currentPos;

    public DownloadComponents config;
    /**
     * Read once by loadDrmFlag; stays 0 when no DRM record exists. It selects the cache path over
     * the plain file path.
     */
    public int drmFlag;
    /**
     * Network source opened in handleOnline; kept open only in the from-begin case, where
     * getNetHandler hands it to the segment tasks.
     */
    public AudioNetDataSource sourceClient;

    /**
     * Stored cache record taken from the source and replaced by the record that save() inserts.
     */
    public CacheInfo cacheInfo;

    /**
     * Rejects a missing task, config, player item or book info with a PlayerException, so the rest
     * of the class can read these without null checks; the DRM flag is loaded here, before any
     * source is created.
     */
    public AudioPlayerDispatcher(@NonNull AudioCacheTask task, @NonNull DownloadDataProvider config) throws PlayerException {
        if (task == null || config == null || task.getPlayerItem() == null || task.getBookInfo() == null) {
            throw new PlayerException("Dispatcher init error, params is null");
        }
        this.task = task;
        this.config = config;
        this.headerLength = 0L;
        loadDrmFlag();
    }

    /**
     * Runs all setup under the lock. Any failure ends the run through finish2 with
     * CACHE_ERROR_CODE and a listener failure, and the finally block closes the client unless the
     * segment tasks still need it.
     */
    private void handleOnline() {
        AppLog.i(TAG, "handlerOnline() called");
        synchronized (lock) {
            try {
                source = createSource(task.getPlayerItem());
                List<SegmentInfo> downloaded = source.getDownloadedList();
                this.headerLength = source.getHeaderLength();
                this.streamIv = source.getStreamIv();
                this.decryptFilePath = source.getDecryptFilePath();
                this.decryptVersion = source.getDecryptVersion();
                this.cacheInfo = source.getCacheInfo();
                long fileLength = source.getFileLength();

                // A fresh online play from 0 seconds with nothing downloaded opens the network
                // source at offset 0 with length -1 and keeps it for the segment tasks.
                if (isFromBegin(downloaded)) {
                    AppLog.i(TAG, "doStart: from begin");
                    sourceClient = new AudioNetDataSource.AudioNetDataSourceBuilder(task.getUrl(), config.getFileNameHelper().getCacheFileName(), config.getHeaderInjector())
                            .cacheInfo(cacheInfo).build();
                    sourceClient.open(0, -1);
                }

                // In any other case a client is built only when the file length is still unknown,
                // so that its length can be read below.
                if (sourceClient == null) {
                    sourceClient = createSourceClient(fileLength);
                }

                // When a client exists, its length replaces the task's file length, which
                // prepareSegments then uses to size the cache file and place the start.
                if (sourceClient != null) {
                    long fileLength1 = sourceClient.length();
                    task.setFileLength(fileLength1);
                    AppLog.i(TAG, "handlerOnline() get fileLength = " + fileLength1);
                }

                // 此处校验两种情况：1、新分块，2。原来的分块
                if (prepareSegments(source, downloaded)) {
                    // checkPlayerNetwork has already told the listeners of the failure, so no
                    // start event is sent, no segment is submitted and finish2 is not called on
                    // this path.
                    return;
                }
                // 发送缓存开始事件
                notifyStart();
                // 提交下载任务
                submitNext();

            } catch (RuntimeException re) {
                finish2(CACHE_ERROR_CODE);
                AppLog.e(TAG, "handlerOnline: RuntimeException");
                notifyFailed(PlayerListener.ResultCode.LOAD_FAILED.getResultCode(), PlayerListener.ResultCode.LOAD_FAILED.getStrDesc());
            } catch (PlayerException pe) {
                AppLog.e(TAG, "handlerOnline: PlayerException, errorCode = " + pe.getCode());
                finish2(CACHE_ERROR_CODE);
                // handleError turns the exception code into a listener result code; runtime and
                // other exceptions are all reported as LOAD_FAILED.
                handleError(pe);
            } catch (Exception e) {
                AppLog.e(TAG, "handlerOnline: exception");
                finish2(CACHE_ERROR_CODE);
                notifyFailed(PlayerListener.ResultCode.LOAD_FAILED.getResultCode(), PlayerListener.ResultCode.LOAD_FAILED.getStrDesc());
            } finally {
                if (sourceClient != null) {
                    // isFromBegin is checked again on the source's current list; when it holds,
                    // the open client is left to the segment tasks. If createSource threw,
                    // sourceClient is still null and this block is skipped.
                    if (!isFromBegin(source.getDownloadedList())) {
                        AppLog.i(TAG, "doStart: finally close source client");
                        sourceClient.close();
                    }
                }
            }
        }
    }

    /**
     * Turns the start percent into a byte position, e.g. a 1,000,000-byte file at 25 percent gives
     * 250,000, which SegmentUtils.getStart adjusts with the per-buffer size of the decrypt
     * version. The cache file must be created before the segment list is built, and the task file
     * length must already be set. Returns true when playback must stop.
     */
    private boolean prepareSegments(@NonNull StreamCache cache, @NonNull List<SegmentInfo> downloaded)
        throws IOException, PlayerException {
        long fileLength = task.getFileLength();
        long startPos = (long) (fileLength * task.getStartPercent() / 100.0);
        createCacheFile(this.drmFlag, fileLength);
        long perBufferSize = SegmentUtils.perBufferSize(this.decryptVersion);
        long start = SegmentUtils.getStart(startPos, perBufferSize);
        task.setStart(start);
        List<SegmentInfo> segmentList = SegmentUtils.getSegmentList(task, downloaded, headerLength, perBufferSize, isLocalFile());
        task.addSegment(segmentList);

        // 此处校验两种情况：1、新分块，2。原来的分块
        return checkPlayerNetwork(cache, downloaded, start, segmentList);
    }

    /**
     * Checked only for a CacheSource whose cache is not complete, so local files skip it. Returns
     * true only on a network error when the segments cannot play from the start position; the
     * reminder result only shows a toast and playback goes on.
     */
    private boolean checkPlayerNetwork(@NonNull StreamCache cache, @NonNull List<SegmentInfo> downloaded, long start, List<SegmentInfo> segmentList) {
        if (cache instanceof CacheSource && !SegmentUtils.isCacheComplete(downloaded)) {
            PlayerConfig.PlayerCheckResult playerCheckResult = PlayerConfig.getInstance().playerCheck(task.getPlayerItem().getBookId());
            boolean canPlay = SegmentUtils.isCanPlay(segmentList, start);
            if (PlayerConfig.PlayerCheckResult.PLAYER_NET_ERROR.equals(playerCheckResult) && (!canPlay)) {
                notifyFailed(PlayerListener.ResultCode.LOAD_FAILED.getResultCode(), PlayerListener.ResultCode.LOAD_FAILED.getStrDesc());
                return true;
            } else if (PlayerConfig.PlayerCheckResult.PLAYER_NOTE.equals(playerCheckResult)) {
                ToastUtils.toastLongMsg(R.string.common_content_data_remind_play);
            }
        }
        return false;
    }

    /**
     * True only for a non-local item starting at 0 seconds with no downloaded segments; before a
     * source exists isLocalFile() is false.
     */
    private boolean isFromBegin(@NonNull List<SegmentInfo> downloaded) {
        return getPlayerItem() != null && getPlayerItem().getStartSec() == 0 && !isLocalFile() && !CollectionUtils.isNotEmpty(downloaded);
    }

    /**
     * DRM items use the task's cache file path and others its plain file path. The handler is
     * closed in the finally block even when createFile throws, and the exception still reaches
     * handleOnline.
     */
    private void createCacheFile(int drmFlag, long fileLength) throws IOException, PlayerException {
        CacheFileHandler handler = null;
        try {
            File file = new File(PlayerUtils.isDrmFlag(drmFlag) ? task.getCacheFilePath() : task.getFilePath());
            handler = new CacheFileHandler(file, new FileLruCache(new CacheSizeLimit(600 * 1024 * 1024L, 50 * 1024 * 1024L)));
            handler.createFile(fileLength);
        } finally {
            if (handler != null) {
                handler.close();
            }
        }
    }

    @Override
    public void start() {
        AppLog.i(TAG, "start() called");
        handleOnline();
    }

    /**
     * 通知缓存成功
     */
    @Override
    public void success() {
        // Only ends the run and reports the finish event; listeners are not called here.
        finish2(SUCCESS_CODE);
    }

    @Override
    public boolean isLocalFile() {
        return source instanceof LocalFileSource;
    }

    @Override
    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }

    @Override
    public PlayerItem getPlayerItem() {
        if (task != null) {
            return task.getPlayerItem();
        }
        return null;
    }

    /**
     * 查找到空闲分块
     *
     * @return 空闲分块
     */
    private SegmentInfo findIdleSegment() {
        List<SegmentInfo> segmentInfoList = task.getSegmentInfoList();
        for (SegmentInfo segmentInfo : segmentInfoList) {
            if (segmentInfo.getCacheStatus() == ReportConstants.ReportState.IDLE) {
                return segmentInfo;
            }
        }
        return null;
    }

    /**
     * Submits one segment at a time; each task calls next() when it is done, which comes back
     * here, and when no idle segment is left the run finishes with SUCCESS_CODE.
     */
    private void submitNext() {
        SegmentInfo idleSegment = findIdleSegment();
        if (idleSegment != null) {
            AppLog.i(TAG, "submitNext: " + idleSegment);
            ThreadPoolExecutor threadPool = PlayerCacheExecutor.getExecutor();
            idleSegment.setFileLength(task.getFileLength());
            idleSegment.setTaskId(task.getTaskId());
            idleSegment.setDecryptFilePath(this.decryptFilePath);
            // The segment is marked STARTED before submission, so a later call does not pick the
            // same segment again.
            idleSegment.setCacheStatus(ReportConstants.ReportState.STARTED);
            idleSegment.setDecryptVersion(this.decryptVersion);
            idleSegment.setPerBufferSize(SegmentUtils.perBufferSize(decryptVersion));
            idleSegment.setDrmFlag(this.drmFlag);
            AppLog.i(TAG, "submitNext: threadPool:getActiveCount = " + threadPool.getActiveCount() + ", getTaskCount = " + threadPool.getTaskCount()
                + ", getCompletedTaskCount = " + threadPool.getCompletedTaskCount() + ", currentLength = " + idleSegment.getCurrentLength() + ", length = " + idleSegment
                .getLength());
            // A segment with bytes still missing, or with zero length, is downloaded; a fully
            // cached one only needs a DecryptTask over the cached bytes.
            if (idleSegment.getCurrentLength() != idleSegment.getLength() || idleSegment.getLength() == 0L) {
                PlayerConfig.PlayerCheckResult playerCheckResult = PlayerConfig.getInstance().playerCheck(task.getPlayerItem().getBookId());
                if (PlayerConfig.PlayerCheckResult.PLAYER_NET_ERROR == playerCheckResult) {
                    AppLog.w(TAG, "submitNext: PlayerConfig.PlayerCheckResult.PLAYER_NET_ERROR == playerCheckResult");
                    // A network error at this point ends the run with CACHE_ERROR_CODE but does
                    // not call onFailed on the listeners.
                    finish2(CACHE_ERROR_CODE);
                    return;
                } else if (PlayerConfig.PlayerCheckResult.PLAYER_NOTE.equals(playerCheckResult)) {
                    ToastUtils.toastLongMsg(R.string.common_content_data_remind_play);
                }
                NetSegmentTask downloadSegmentTask = new NetSegmentTask(config, streamIv, idleSegment, task.getBookInfo(), this);
                // Adding the task to tasks lets cancel() reach it; entries are not removed in this
                // class.
                tasks.add(downloadSegmentTask);
                Future<?> submit = threadPool.submit(downloadSegmentTask);
                downloadSegmentTask.setFutureTask(submit);
            } else {
                DecryptTask downloadSegmentTask = new DecryptTask(idleSegment, streamIv, this);
                tasks.add(downloadSegmentTask);
                Future<?> submit = threadPool.submit(downloadSegmentTask);
                downloadSegmentTask.setFutureTask(submit);
            }
        } else {
            finish2(SUCCESS_CODE);
        }
    }

    /**
     * 注册监听事件
     *
     * @param listener 监听
     */
    @Override
    public void register(PlayerListener listener) {
        // Null and duplicate listeners are ignored; the copy-on-write list lets the notify loops
        // iterate while listeners are added or removed.
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 取消监听
     *
     * @param listener 监听
     */
    @Override
    public void unRegister(PlayerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onHeaderLength(@NonNull SegmentInfo segmentInfo, long headerLength) {
        AppLog.i(TAG, "onHeaderLength() called with: headerLength = [" + headerLength + "]");
        if (this.headerLength != headerLength) {
            this.headerLength = headerLength;
            notifyHeaderChanged(headerLength);
        }
        long perBufferSize = SegmentUtils.perBufferSize(decryptVersion);
        // A zero buffer size would divide by zero below, so the segment list is left as it is.
        if (0 == perBufferSize) {
            return;
        }
        if (segmentInfo.getLength() < headerLength) {
            AppLog.i(TAG, "onHeaderLength change, reset segment list");
            long extraLength = headerLength - segmentInfo.getLength();
            long size = extraLength / perBufferSize;
            size = (headerLength % perBufferSize) == 0 ? size : size + 1;
            SegmentInfo newSegmentInfo = new SegmentInfo.SegmentInfoBuilder()
                .setStartPos(segmentInfo.getEnd() + 1)
                .setLength(perBufferSize * size)
                .setFileLength(task.getFileLength())
                .setUrl(task.getUrl())
                .setFilePath(task.getFilePath())
                .build();
            // Placed at index 1 so findIdleSegment reaches it before the segments that follow.
            task.getSegmentInfoList().add(1, newSegmentInfo);
        }
    }

    @Override
    public void onProgress(ProgressInfo progressInfo) {
        if (progressInfo != null) {
            progressInfo.setStartPlayPos(task.getStart());
            notifyProgress(progressInfo);
            this.currentPos = progressInfo.getCurrentPos();
        }
    }

    @Override
    public void failed(@NonNull SegmentInfo segmentInfo, int resultCode, String desc) {
        AppLog.d(TAG, "failed() called with: segmentInfo = [" + segmentInfo + "], resultCode = [" + resultCode + "], desc = [" + desc + "]");
        notifyFailed(resultCode, desc);
        finish2("" + resultCode);
    }

    @Override
    public void next(@NonNull SegmentInfo segmentInfo) {
        AppLog.i(TAG, "next() called with: segmentInfo = [" + segmentInfo + "]");
        synchronized (lock) {
            if (isCanceled()) {
                AppLog.w(TAG, "next: has canceled");
                finish2(CACHE_CANCEL_CODE);
                return;
            }
            submitNext();
        }
    }

    @Override
    public NetHandler getNetHandler() {
        if (!isFromBegin(source.getDownloadedList())) {
            return null;
        }
        return sourceClient;
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            boolean hasCancel = canceled.get();
            AppLog.i(TAG, "isCanceled() called hasCancel: " + hasCancel);
            return hasCancel;
        }
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            AppLog.i(TAG, "cancel() called");
            canceled.set(true);
            if (tasks != null) {
                for (Cancelable task : tasks) {
                    task.cancel();
                }
            }
        }
    }

    @Override
    public boolean isExecuting() {
        return executing.get();
    }

    public List<SegmentInfo> getSegmentInfoList() {
        return task.getSegmentInfoList();
    }

    @Override
    public void setFileHeader(FileHeader fileHeaderRsp) {
        this.fileHeaderRsp = fileHeaderRsp;
    }

    @Override
    public FileHeader getFileHeaderRsp() {
        return fileHeaderRsp;
    }

    /**
     * Maps the two known PlayerException codes to their own result codes; every other code is
     * reported as FILE_NOT_FOUND.
     */
    private void handleError(@NonNull PlayerException pe) {
        if (pe.getCode() == 1900003) {
            notifyFailed(PlayerListener.ResultCode.MAN_IN_THE_DISK.getResultCode(), PlayerListener.ResultCode.MAN_IN_THE_DISK.getStrDesc());
        } else if (pe.getCode() == 1900001) {
            notifyFailed(PlayerListener.ResultCode.SPACE_NOT_ENOUGH.getResultCode(), PlayerListener.ResultCode.SPACE_NOT_ENOUGH.getStrDesc());
        } else {
            notifyFailed(PlayerListener.ResultCode.FILE_NOT_FOUND.getResultCode(), PlayerListener.ResultCode.FILE_NOT_FOUND.getStrDesc());
        }
    }

    private void notifyFailed(int retCode, String desc) {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onFailed(task.getTaskId(), retCode, desc);
            }
        }
    }

    private void notifyHeaderChanged(long headerLength) {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onHeaderChanged(headerLength);
            }
        }
    }

    /**
     * Each listener gets its own CacheRequestStart, built when it is called, carrying the current
     * header length.
     */
    private void notifyStart() {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                CacheRequestStart requestStart = createFileInfo();
                requestStart.setHeaderLength(headerLength);
                listener.onStart(requestStart);
            }
        }
        AppLog.i(TAG, "notifyStart: start = " + task.getStart() + " segmentList = " + task.getSegmentInfoList());
    }

    private void notifyProgress(ProgressInfo progressInfo) {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onProgress(progressInfo);
            }
        }
    }

    /**
     * DRM items point at the local file for local sources and at the cache file otherwise; non-DRM
     * items always point at the task's plain file path.
     */
    private CacheRequestStart createFileInfo() {
        CacheRequestStart requestStart = new CacheRequestStart();
        String file = task.getCacheFilePath();
        if (isLocalFile()) {
            file = task.getPlayerItem().getLocalPath();
        }

        requestStart.setFilePath(PlayerUtils.isDrmFlag(drmFlag) ? file : task.getFilePath());

        requestStart.setFileLength(task.getFileLength());
        requestStart.setTaskId(task.getTaskId());
        requestStart.setDrmFlag(drmFlag);
        return requestStart;
    }

    @Override
    public void save(@NonNull SegmentInfo segmentInfo) {
        if (0 == segmentInfo.getCurrentLength()) {
            AppLog.w(TAG, "save: getCurrentLength is 0");
            return;
        }
        BookBriefInfo bookChapterInfo = task.getBookInfo();
        PlayerItem chapterInfo = task.getPlayerItem();
        ChapterInfo4 cacheInfoExt = new ChapterInfo4();
        cacheInfoExt.setHeaderLength(headerLength);
        cacheInfoExt.setChapterIndex(chapterInfo.getChapterIndex());
        cacheInfoExt.setChapterTitle(chapterInfo.getChapterName());
        // Duration is stored in seconds, e.g. 125000 ms becomes 125.
        cacheInfoExt.setChapterTime(chapterInfo.getDuration() / 1000L);
        cacheInfoExt.setIndexFlag(chapterInfo.getIndexFlag());
        cacheInfoExt.setChapterSerial(chapterInfo.getChapterSerial());
        cacheInfoExt.setSpChatperId(chapterInfo.getSpChapterId());
        cacheInfoExt.setTotal(chapterInfo.getTotal());
        cacheInfoExt.setTotalSize(task.getFileLength());
        cacheInfoExt.setTrial(chapterInfo.getTrial());
        cacheInfoExt.setTrialMsg(TrialPlayUtil.isTrial(chapterInfo));
        cacheInfoExt.setTrialDuration(chapterInfo.getTrialDuration());
        CacheSliceInfo cacheSliceInfo = new CacheSliceInfo();
        cacheSliceInfo.setLength(segmentInfo.getCurrentLength());
        cacheSliceInfo.setCurrentLength(segmentInfo.getCurrentLength());
        cacheSliceInfo.setStartPos(segmentInfo.getStartPos());
        // merge returns the list to keep, so the field is reassigned.
        cacheSliceList = SegmentUtils.merge(cacheSliceList, cacheSliceInfo);
        AppLog.i(TAG, "save() called with: cacheSliceInfoList = [" + cacheSliceList + "]");
        cacheInfoExt.setCacheSliceInfoList(cacheSliceList);

        cacheInfo = new CacheInfo.Builder()
            .setFileName(config.getFileNameHelper().getCacheFileName())
            .setCacheInfoExt(cacheInfoExt)
            .setBookId(bookChapterInfo.getBookId())
            .setChapterId(chapterInfo.getChapterId())
            .setBookInfoStr(JsonUtil2.toJson(bookChapterInfo))
            .setLength(task.getFileLength())
            .setUrl(task.getUrl())
            .setStreamIv(streamIv)
            .setChapterPurchaseStatus(task.getChapterPurchaseStatus())
            .setVersionCode(90311)
            .setExpireTime(chapterInfo.getExpireTime())
            .setPromotionType(chapterInfo.getPromotionType())
            .setRightId(chapterInfo.getRightId())
            .build();
        PlayerDbHelper.getPlayerInfoDao().insert(cacheInfo);
    }

    private void finish2(String errorCode) {
        // Clears the executing flag before reporting, so isExecuting() is already false when the
        // finish event is sent.
        AppLog.i(TAG, "finish() called");
        executing.set(false);
        sendFinishEvent(errorCode);
    }

    /**
     * Looks up the DRM record by book and chapter id; with no record drmFlag keeps its default of
     * 0.
     */
    private void loadDrmFlag() {
        // 查询drm开关
        ChapterInfo chapterInfo = task.getPlayerItem();
        DrmInfo drmInfo = DrmInfoManager.getDrmInfoByBookIdAndChapterId(chapterInfo.getBookId(), chapterInfo.getChapterId());
        if (drmInfo != null) {
            this.drmFlag = drmInfo.getDrmFlag();
        }
    }

    /**
     * The local source is used only when the item's local path is non-empty and the file exists;
     * in all other cases the cache source is used.
     */
    private StreamCache createSource(PlayerItem chapterInfo) throws PlayerException {
        if (chapterInfo != null && StringUtils.isNotEmpty(chapterInfo.getLocalPath()) && FileUtils.isFileExists(chapterInfo.getLocalPath())) {
            return new LocalFileSource().invoke();
        } else {
            return new CacheSource().invoke();
        }
    }

    /**
     * Stores a non-zero length on the task, and returns a client only when the task length is
     * still 0 or less, so it can be read from the network.
     */
    private AudioNetDataSource createSourceClient(long fileLength) {
        if (fileLength != 0) {
            task.setFileLength(fileLength);
        }

        if (task.getFileLength() <= 0) {
            return new AudioNetDataSource.AudioNetDataSourceBuilder(task.getUrl(), config.getFileNameHelper().getCacheFileName(), config.getHeaderInjector())
                    .cacheInfo(cacheInfo).build();
        }

        return null;
    }

    /**
     * Source for a chapter already on disk. invoke() deletes the ".t" files in the cache root, the
     * cache file and its stored record, then describes the local file as one complete segment from
     * 0 to its length and reports it as complete.
     */
    public class LocalFileSource implements StreamCache {

        public List<SegmentInfo> segments;

        public long headerLength;

        public String decryptFilePath;

        public int decryptVersion;

        public String streamIv;

        public long fileLength;

        @Override
        public CacheInfo getCacheInfo() {
            return null;
        }

        @Override
        public StreamCache invoke() throws PlayerException {
            // 本地直接返回
            FileUtils9.deleteFileByType(config.getFileNameHelper().getCacheRoot(), ".t");
            try {
                HrFileUtils.delete(config.getFileNameHelper().generateCacheFile().getCanonicalPath());
            } catch (IOException e) {
                AppLog.e(TAG, "InitLocalFunction, delete cache file error");
            }
            PlayerDbHelper.getPlayerInfoDao().delete(config.getFileNameHelper().getCacheFileName());

            fileLength = new File(task.getPlayerItem().getLocalPath()).length();
            headerLength = BUFFER_SIZE;
            streamIv = task.getPlayerItem().getStreamIv();
            segments = new ArrayList<>();
            SegmentInfo segmentInfo = new SegmentInfo();
            segmentInfo.setLength(fileLength);
            segmentInfo.setFileLength(fileLength);
            segmentInfo.setCurrentLength(fileLength);
            segmentInfo.setStartPos(0);
            segmentInfo.setFilePath(task.getFilePath());
            segments.add(segmentInfo);
            decryptFilePath = task.getPlayerItem().getLocalPath();
            Integer versionCode = task.getPlayerItem().getVersionCode();
            // With no version on the item, 9031 is used here; CacheSource uses 90311 in the same
            // case.
            decryptVersion = versionCode == null ? 9031 : versionCode.intValue();
            updateCacheEvent(fileLength, fileLength, STATE_COMPLETE, task.getPlayerItem().getPlayerId());

            createStartEvent(AudioPlayerDispatcher.this, fileLength);

            return this;
        }

        @Override
        public List<SegmentInfo> getDownloadedList() {
            return segments;
        }

        @Override
        public long getHeaderLength() {
            return headerLength;
        }

        @Override
        public long getFileLength() {
            return fileLength;
        }

        @Override
        public String getDecryptFilePath() {
            return decryptFilePath;
        }

        @Override
        public int getDecryptVersion() {
            return decryptVersion;
        }

        @Override
        public String getStreamIv() {
            return streamIv;
        }
    }

    /**
     * Source that resumes from the stored cache record, or starts a new cache when the record is
     * missing, is a trial cache, or its file no longer exists.
     */
    public class CacheSource implements StreamCache {

        public List<SegmentInfo> segments;

        public long headerLength;

        public CacheInfo cacheInfo;

        public String decryptFilePath;

        public int decryptVersion;

        public String streamIv;

        public long fileLength;

        /**
         * Restored slices replace the defaults only when the stored extension has slices and a
         * non-zero header length; the header length never drops below its current value, e.g. a
         * stored 100000 keeps 163840. Mapping happens after the task file length is set, so each
         * segment gets the stored length.
         */
        private void initFromCache(CacheInfo cacheInfo) {
            fileLength = cacheInfo.getLength();
            task.setFileLength(fileLength);
            ChapterInfo4 cacheInfoExt = cacheInfo.getCacheInfoExt();
            if (cacheInfoExt != null && CollectionUtils.isNotEmpty(cacheInfoExt.getCacheSliceInfoList()) && 0 != cacheInfoExt.getHeaderLength()) {
                headerLength = Math.max(cacheInfoExt.getHeaderLength(), headerLength);
                cacheSliceList = cacheInfoExt.getCacheSliceInfoList();
                segments = ListUtils.transform(cacheSliceList, new SegmentMapper(task));
            }
            streamIv = cacheInfo.getStreamIv();
            decryptVersion = cacheInfo.getVersionCode() != null ? cacheInfo.getVersionCode().intValue() : 90311;
            AppLog.i(TAG, "initData: cacheSliceInfoList = " + cacheSliceList);
        }

        @Override
        public CacheInfo getCacheInfo() {
            return cacheInfo;
        }

        @Override
        public StreamCache invoke() throws PlayerException {
            cacheInfo = PlayerDbHelper.getPlayerInfoDao().query(config.getFileNameHelper().getCacheFileName());
            segments = new ArrayList<>();
            fileLength = 0L;
            headerLength = BUFFER_SIZE;

            // 试听缓存需删除
            if (TrialPlayUtil.deleteTrailCacheInfo(cacheInfo, task.getPlayerItem())) {
                AppLog.i(TAG, "invoke: is trial cache, need delete");
                // 置数据库缓存为空
                cacheInfo = null;
            }

            File file = config.getFileNameHelper().generateCacheFile();
            // 若该缓存文件不存在，那么数据库中的缓存信息也就无效了，需要置为空
            if (!file.exists()) {
                segments = new ArrayList<>();
                cacheSliceList = new CopyOnWriteArrayList<>();
                if (cacheInfo != null) {
                    AppLog.i(TAG, "invoke: file not exist, delete the cache info");
                    PlayerDbHelper.getPlayerInfoDao().delete(cacheInfo.getFileName());
                    cacheInfo = null;
                }
            }

            if (cacheInfo != null) {
                initFromCache(cacheInfo);
            } else {
                // Without a usable record a new IV is generated and Base64-encoded, and the
                // version falls back to 90311 when the item gives none.
                streamIv = SafeBase64.encodeToString(StreamKeyManager.genStreamIv(), Base64.DEFAULT);
                Integer versionCode = task.getPlayerItem().getVersionCode();
                decryptVersion = versionCode == null ? 90311 : versionCode.intValue();
            }
            try {
                this.decryptFilePath = file.getCanonicalPath();
            } catch (IOException e) {
                AppLog.e(TAG, "invoke: get decryptFilePath error");
                throw new PlayerException("get decryptFilePath error");
            }

            long length = SegmentUtils.getCachedLength(segments);
            // Example: file 500, cached 500 gives complete; cached 0 gives no cache file, even
            // when the file length is also 0; cached 200 gives incomplete.
            String cacheState = (fileLength == length && 0 != length) ? STATE_COMPLETE : 0 == length ? STATE_NO_CACHE_FILE : STATE_INCOMPLETE;
            updateCacheEvent(fileLength, length, cacheState, task.getPlayerItem().getPlayerId());
            // The start event begins at the stored current length, or 0 when there is no record.
            createStartEvent(AudioPlayerDispatcher.this, (cacheInfo != null ? cacheInfo.getCurrentLength() : 0L));
            return this;
        }

        @Override
        public List<SegmentInfo> getDownloadedList() {
            // Never returns null, so the callers can read the list without a null check.
            if (segments == null) {
                return new ArrayList<>();
            }
            return segments;
        }

        @Override
        public long getHeaderLength() {
            return headerLength;
        }

        @Override
        public long getFileLength() {
            return fileLength;
        }

        @Override
        public String getDecryptFilePath() {
            return decryptFilePath;
        }

        @Override
        public int getDecryptVersion() {
            return decryptVersion;
        }

        @Override
        public String getStreamIv() {
            // An empty string stands in for a missing IV.
            return streamIv == null ? "" : streamIv;
        }
    }

    /**
     * Completes the record that createStartEvent put under the task id; the end size is currentPos
     * + 1 unless currentPos is 0, e.g. 999 gives 1000. Nothing is sent when no record exists.
     */
    private void sendFinishEvent(String errorCode) {
        DownloadRecord4 downloadRecord4 = PlayerCacheEventReporter.getInstance().getEvent(task.getTaskId());
        if (downloadRecord4 != null) {
            downloadRecord4.setEndSize(0 == currentPos ? 0 : currentPos + 1);
            downloadRecord4.setErrorCode(errorCode);
            PlayerCacheEventReporter.getInstance().sendEvent(task.getTaskId());
        }
    }

    /**
     * Turns a stored slice back into a segment with the same start, length and current length, and
     * with the task's file length at the moment of mapping.
     */
    public static class SegmentMapper implements Function<CacheSliceInfo, SegmentInfo> {

        public AudioCacheTask task;

        public SegmentMapper(@NonNull AudioCacheTask task) {
            this.task = task;
        }

        @Override
        public SegmentInfo apply(CacheSliceInfo sliceInfo) {
            SegmentInfo segmentInfo = new SegmentInfo();
            segmentInfo.setLength(sliceInfo.getLength());
            segmentInfo.setFileLength(task.getFileLength());
            segmentInfo.setCurrentLength(sliceInfo.getCurrentLength());
            segmentInfo.setStartPos(sliceInfo.getStartPos());
            return segmentInfo;
        }
    }

    /**
     * Updates the record kept under the player id, if there is one; no record is created here.
     */
    private static void updateCacheEvent(long fileSize, long cachedSize, String cacheState, String playerId) {
        DownloadRecord3 downloadRecord3 = AudioPlayer104Logger.getInstance().getEvent(playerId);
        if (downloadRecord3 != null) {
            downloadRecord3.setFileSize(fileSize);
            downloadRecord3.setCachedSize(cachedSize);
            downloadRecord3.setCacheState(cacheState);
        }
    }

    /**
     * Opens the download record under the task id with the book and chapter data, the start time,
     * the URL and the start size; sendFinishEvent later sets its end size and error code and sends
     * it.
     */
    private static void createStartEvent(@NonNull AudioPlayerDispatcher dispatcher, long startSize) {
        PlayerItem chapterInfo = dispatcher.task.getPlayerItem();

        DownloadRecord4 downloadRecord4 = new DownloadRecord4();
        downloadRecord4.setDetailId(chapterInfo.getBookId());
        downloadRecord4.setSpId(chapterInfo.getSpId());
        downloadRecord4.setDetailName(chapterInfo.getBookName());
        downloadRecord4.setContentInfo(chapterInfo.getChapterId());
        downloadRecord4.setStartTime(TimeUtils5.getLocalSystemCurrentTimeStr());
        downloadRecord4.setDownloadUrl(dispatcher.task.getUrl());
        downloadRecord4.setStartSize(startSize);
        PlayerCacheEventReporter.getInstance().putEvent(dispatcher.task.getTaskId(), downloadRecord4);
    }
}
