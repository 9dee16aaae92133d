/*
 * Plays an online audio chapter by downloading it through a shared cache manager and starting the
 * wrapped player once enough of the file is on disk. start, resume and seekTo lead into
 * startPlayer, which resets per-item state, counts a retry and begins the download. The cache
 * callbacks onStart and onProgress then set the data source, track how much is buffered and start
 * or restart playback. The player callbacks bufferNotify, completionNotify and errorNotify pause
 * into a WAIT state, redownload or restart when playback outruns the buffer. A trace id renewed on
 * each start or resume drops stale player events and a task id drops stale cache events; the retry
 * counter is static, so every instance shares it.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Android自带player播放
 *
 */

public class AndroidPlayerOnline extends AbstractPlayer implements AudioPlayer.PlayerListener, PlayerListener {
    private static final String TAG = "ReaderCommon_Audio_Player_AndroidPlayerOnline";

    /**
     * 重试次数，初始化次数
     */
    public static final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * 标记是否正在加载中， 采用volatile防止多并发问题
     */
    public volatile boolean starting;

    /**
     * 当前播放位置所占的百分比  0-100
     */
    public double playPercent;

    /**
     * 上一次进度
     */
    public int progressPercent;

    /**
     * Time in milliseconds of the last buffer-progress notification; updateProgressPercent uses it
     * to report at most once per 300 ms, and startPlayer zeroes it so the first change for a new
     * item is reported at once.
     */
    public long lastReportTime;

    /**
     * Share of the file downloaded up to the current position, as computed in onProgress; read and
     * written through the class-locked accessors and compared against playPercent by
     * isReadyToPlay.
     */
    public double cacheBufferPercent = 0;

    /**
     * Total file size taken from the cache start callback; it is zero until onStart arrives for
     * the current task, and while it is zero isReadyToPlay reports not ready unless everything is
     * downloaded.
     */
    public long fileLength;

    /**
     * Bytes of header data reported by the cache; onProgress requires the download to be 8 KB past
     * it before it starts an idle player.
     */
    public long headerLength;

    /**
     * Last readiness result from onProgress, kept so that a change can be logged.
     */
    public boolean readyToPlay;

    /**
     * 整个文件是否全部下载完成
     */
    public boolean allDownloaded;

    /**
     * OnlineStatus 当前播放状况
     */
    public OnlineStatus onlineStatus = OnlineStatus.NORMAL;

    /**
     * Created without reference counting, so one release undoes any number of acquires; stays null
     * if the system returns no Wi-Fi service.
     */
    public WifiManager.WifiLock wifiLock;

    /**
     * Gate set by start, resume and seekTo and cleared by pause and release; startPlayback and
     * onProgress do nothing while it is false, so data arriving after a pause does not restart
     * playback.
     */
    public final AtomicBoolean canPlay = new AtomicBoolean(false);

    /**
     * Registers this instance as the single listener of the shared cache manager and of the
     * wrapped player, and gives the media source a view of the download state; a later instance
     * takes over as cache listener until startDownload registers this one again.
     */
    public AndroidPlayerOnline(@NonNull MediaSourceCallback mediaSourceCallback) {
        super(mediaSourceCallback);
        PlayerCacheManager.getInstance().setCacheListener(this);

        mediaSourceCallback.setDownloadState(new PlayerDownloadState());
        getPlayer().setOnEventListener(this);

        WifiManager wifiManager = (WifiManager) PlayerConfig.getInstance().getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiLock = wifiManager.createWifiLock(TAG);
            if (wifiLock != null) {
                wifiLock.setReferenceCounted(false);
            }
        }
    }

    /**
     * WAIT marks that playback was paused for lack of buffered data and should be restarted by
     * tryPlay once the buffer is ready; NORMAL is every other state.
     */
    public enum OnlineStatus {
        NORMAL, WAIT
    }

    /**
     * Maps a cache failure code to the error reported to listeners. Unknown codes are logged and
     * reported as one of two errors, chosen by whether the network is connected. Only the
     * space-shortage case also shows a toast.
     */
    private void handleCacheError(int resultCode, String strDesc) {
        int errCode;
        if (ResultCode.NET_NOTE.getResultCode() == resultCode) {
            errCode = 40020701;
        } else if (ResultCode.NET_NOTE_CAN_PLAY.getResultCode() == resultCode) {
            errCode = 40020705;
        } else if (ResultCode.FILE_NOT_FOUND.getResultCode() == resultCode) {
            errCode = 40020724;
        } else if (ResultCode.MAN_IN_THE_DISK.getResultCode() == resultCode) {
            errCode = 40020715;
        } else if (ResultCode.SPACE_NOT_ENOUGH.getResultCode() == resultCode) {
            errCode = 40020712;
            ToastUtils.toastLongMsg(R.string.player_space_not_enough);
        } else {
            AppLog2.w(TAG, "onCacheFailed, resultCode : " + resultCode + " desc : " + strDesc);
            if (NetworkChangeMonitor.isNetworkConn()) {
                errCode = 40020724;
            } else {
                errCode = 40020703;
            }
        }
        notifyError(errCode);
    }

    /**
     * Cancels the shared cache download, logging instead of throwing so that release paths carry
     * on.
     */
    private void cancelCache() {
        try {
            PlayerCacheManager.getInstance().cancel();
        } catch (Exception e) {
            AppLog2.w("PlayerCacheManager.getInstance().release()", e);
        }
    }

    /**
     * Cache cancellation sits outside the try, so it runs even if the player release throws.
     */
    private void releasePlayer() {
        AppLog2.i(TAG, "doRelease");
        try {
            beforeRelease();
            getPlayer().release();
        } catch (Exception e) {
            AppLog2.w("player release error", e);
        }
        cancelCache();
    }

    /**
     * Stamps when playback began waiting for data on the item's download record, if one exists;
     * recordPendingTime later turns the stamp into a duration.
     */
    private void recordStartPendTime() {
        PlayerItem playerItem = getPlayerItem();
        if (playerItem != null) {
            DownloadRecord3 event = AudioPlayer104Logger.getInstance().getEvent(playerItem.getPlayerId());
            if (event != null) {
                event.setStartPendTime(TimeSyncUtils.getInstance().getCurrentTime());
            }
        }
    }

    /**
     * Skips the update when no start time was stamped, so a wait that never began records nothing.
     */
    private void recordPendingTime() {
        PlayerItem playerItem = getPlayerItem();
        if (playerItem != null) {
            DownloadRecord3 event = AudioPlayer104Logger.getInstance().getEvent(playerItem.getPlayerId());
            if (event != null && event.getStartPendTime() > 0) {
                event.setPendingTime(TimeSyncUtils.getInstance().getCurrentTime() - event.getStartPendTime());
            }
        }
    }

    /**
     * These accessors lock on the class rather than the instance, so every instance shares one
     * lock for onlineStatus and cacheBufferPercent.
     */
    public OnlineStatus getPlayerOnlineStatus() {
        synchronized (AndroidPlayerOnline.class) {
            return onlineStatus;
        }
    }

    private double getCacheBufferPercent() {
        synchronized (AndroidPlayerOnline.class) {
            return cacheBufferPercent;
        }
    }

    public void setPlayerOnlineStatus(OnlineStatus onlineStatus) {
        synchronized (AndroidPlayerOnline.class) {
            this.onlineStatus = onlineStatus;
        }
    }

    private void setCacheBufferPercent(double cacheBufferPercent) {
        synchronized (AndroidPlayerOnline.class) {
            this.cacheBufferPercent = cacheBufferPercent;
        }
    }

    /**
     * Does nothing while canPlay is false. starting is true only for the duration of the
     * synchronous start call, and PlayerDownloadState.isPreparing reports exactly that window.
     */
    private void startPlayback() {
        if (!canPlay.get()) {
            AppLog2.w(TAG, "doPlay: isCanPlay is false");
            return;
        }
        starting = true;
        getPlayer().start(getPlayerItem(), getBookInfo());
        starting = false;
        setPlayerOnlineStatus(OnlineStatus.NORMAL);
    }

    /**
     * Throttles buffer-progress events: a changed percent is sent only if more than 300 ms have
     * passed since the last send, or at once when the whole file is downloaded. The value is
     * stored even when it is not sent. Example: changes at 1000, 1200 and 1400 ms send the first
     * and third, because 1200 is not past 1300.
     */
    private void updateProgressPercent(int percent) {
        if (progressPercent != percent) {
            long now = System.currentTimeMillis();
            if (now > (lastReportTime + (long) 300) || allDownloaded) {
                lastReportTime = now;
                notifyBufferProgress(percent);
            }
        }
        progressPercent = percent;
    }

    /**
     * 等待状态下如果可播放，重新开始播放，在异步回调onProgress中调用
     *
     * @param readyToPlay 缓存是否足够播放
     */
    private void tryPlay(boolean readyToPlay) {
        // Falls back to the player's duration when the item has none, and writes it back so later
        // checks see it.
        PlayerItem playerItem = getPlayerItem();
        if (playerItem == null) {
            AppLog2.w(TAG, "tryPlay error null == playerItem");
            return;
        }
        int duration = playerItem.getDuration() <= 0 ? getDuration() : playerItem.getDuration();
        playerItem.setDuration(duration);
        // Restarts only if the player still wants to play and bufferNotify or completionNotify
        // left it in WAIT; the start offset must lie within a positive duration and the buffer
        // must be ready.
        if (getPlayer().isNeedPlay() && OnlineStatus.WAIT == getPlayerOnlineStatus()) {
            AppLog2.d(TAG, "tryPlay: duration=" + duration + " startPosition=" + playerItem.getStartSec()
                + " playerOnlineStatus " + getPlayerOnlineStatus());
            if (playerItem.getStartSec() <= duration && playerItem.getStartSec() >= 0 && duration > 0
                && readyToPlay) {
                AppLog2.i(TAG, "do tryPlay");
                startPlayback();
                recordPendingTime();
                setPlayerOnlineStatus(OnlineStatus.NORMAL);
            }
        }
    }

    /**
     * position is in milliseconds while the trial length is in seconds. Example: a trial of 60
     * with position 75000 gives 75 > 60, so the start is clamped to 60000, while 45000 stays as it
     * is.
     */
    private void applyStartPosition(int position, PlayerItem playerItem) {
        int startPosition = position;
        if (TrialPlayUtil.isTrial(playerItem) && (position / 1000 > playerItem.getTrialDuration())) {
            startPosition = playerItem.getTrialDuration() * 1000;
        }
        playerItem.setStartSec(startPosition);
    }

    /**
     * Sends the exception codes through onFailed so they reach the same mapping as cache callback
     * failures; any code other than the two named ones becomes a file-not-found result.
     */
    private void handlePlayerException(PlayerException e) {
        // 1900003: 磁盘被占用；1900001: 空间不足
        if (e.getCode() == 1900003) {
            onFailed(PlayerCacheManager.getInstance().getTaskId(), ResultCode.MAN_IN_THE_DISK.getResultCode(),
                ResultCode.MAN_IN_THE_DISK.getStrDesc());
        } else if (e.getCode() == 1900001) {
            onFailed(PlayerCacheManager.getInstance().getTaskId(), ResultCode.SPACE_NOT_ENOUGH.getResultCode(),
                ResultCode.SPACE_NOT_ENOUGH.getStrDesc());
        } else {
            onFailed(PlayerCacheManager.getInstance().getTaskId(), ResultCode.FILE_NOT_FOUND.getResultCode(),
                ResultCode.FILE_NOT_FOUND.getStrDesc());
        }
    }

    /**
     * A running PlayerCacheManager2 download of the same item is cancelled before
     * PlayerCacheManager starts its own. IOException and IllegalArgumentException are logged and
     * reported as a network or playback error.
     */
    private void startDownload(PlayerItem playerItem, boolean hlsMp3) {
        try {
            beforeDownload();
            // Only one of the two cache managers downloads this item at a time; a download started
            // by doCacheTask for the same item is stopped here.
            if (PlayerCacheManager2.getInstance().isExecuting(playerItem)) {
                PlayerCacheManager2.getInstance().cancel();
            }
            // the manager tells one listener, the player made last (each PlayerProxy makes one): the player that
            // downloads hears its download
            PlayerCacheManager.getInstance().setCacheListener(this);
            PlayerCacheManager.getInstance().download(this.getBookInfo(), playerItem, hlsMp3);
        } catch (PlayerException e) {
            handlePlayerException(e);
            AppLog2.e(TAG, "do cache logic error", e);
        } catch (IOException | IllegalArgumentException e) {
            AppLog2.e(TAG, "do cache logic error, IOException : " + e.getMessage());
            // Connected and disconnected failures get different codes, the same pair as the
            // fallback in handleCacheError.
            notifyError(NetworkChangeMonitor.isNetworkConn() ? 40020724 : 40020703);
        }
    }

    /**
     * Returns true once the buffered share reaches the playback share plus the share that 160 KB
     * makes of the file, or whenever the whole file is downloaded; an unknown length means not
     * ready. Example: with playPercent 40 and minPercent 1, a buffer of 40.5 gives false and 41
     * gives true.
     */
    private boolean isReadyToPlay(double percentsAvailable, long fileLength) {
        if (allDownloaded) {
            return true;
        }
        if (fileLength <= 0) {
            return false;
        }
        int bufferBytes = 1024 * 160;
        double minPercent = PlayerUtils.calcPresentUp(bufferBytes, fileLength);
        boolean canPlay =
            (percentsAvailable < playPercent + minPercent);
        // The local is true when there is too little data, so its negation is the result.
        return !canPlay;
    }

    /**
     * An idle player may start once the file is complete, or once the buffer is ready and the
     * download has gone more than 8 KB past the header.
     */
    private boolean canResumePlayback(ProgressInfo progressInfo, boolean isReadyToPlay) {
        return getPlayer().getPlayerStatus() == PlayerState2.IDLE
            && (allDownloaded
            || (isReadyToPlay && (progressInfo.getCurrentPos() > headerLength + 1024 * 8)));
    }

    /**
     * Restarts the current item from its start offset: the old player and download are released, a
     * new trace id makes events from the old session stale, per-item counters are reset and the
     * retry count grows by one before the download begins. A request for a chapter other than the
     * current item is ignored; start stores the item first, so its own call passes.
     */
    private void startPlayer(PlayerItem playerItem, boolean hlsMp3) {
        if (!checkParam(playerItem)) {
            AppLog2.e(TAG, "checkParam error!");
            notifyError(40020716);
            return;
        }
        ChapterInfo currentPlayerItem = this.getPlayerItem();
        if (currentPlayerItem != null && !StringUtils4.isEqual(playerItem.getChapterId(), currentPlayerItem.getChapterId())) {
            AppLog2.e(TAG, "doStart, it is not the same chapterId");
            return;
        }
        AppLog2.d(TAG, "doStart : " + playerItem.getChapterId());
        releasePlayer();
        renewTraceId();
        playerItem.setTraceId(getTraceId());
        // Example: if calcPresentDown yields a percent, a startSec of 30000 in a duration of
        // 120000 gives 25; an unknown duration starts from 0, and the result is capped at 100.
        if (playerItem.getDuration() > 0) {
            this.playPercent = PlayerUtils.calcPresentDown(playerItem.getStartSec(), playerItem.getDuration());
        } else {
            this.playPercent = 0;
        }
        if (this.playPercent >= 100) {
            playPercent = 100;
        }
        lastReportTime = 0;
        progressPercent = 0;
        fileLength = 0;
        headerLength = 0;
        allDownloaded = false;
        setPlayerOnlineStatus(OnlineStatus.NORMAL);
        starting = false;
        setCacheBufferPercent(0);
        // Each restart counts against the limit of two checked by reDownload, completionNotify and
        // errorNotify. Example: start resets the count to 0 and this makes it 1; two error-driven
        // restarts raise it to 3, and the next errorNotify gives up.
        retryCount.incrementAndGet();
        playerItem.setStartPlayPercent(this.playPercent);
        startDownload(playerItem, hlsMp3);
    }

    private void startPlaybackNow(PlayerItem playerItem) {
        startPlayer(playerItem, false);
    }

    /**
     * Ignores events from an older trace, then records the position and duration on the item. If
     * the download is incomplete and the buffer is not ready, it pauses: while a download runs it
     * waits in WAIT for tryPlay; on a network check failure it reports an error and returns false;
     * otherwise it waits and redownloads. Returns true when it paused, and false when the event is
     * stale or the buffer suffices.
     */
    @Override
    public boolean bufferNotify(String traceId, int duration, int position) {
        PlayerItem playerItem = this.getPlayerItem();
        if (playerItem == null || !StringUtils4.isEqual(traceId, getTraceId())) {
            AppLog2.w(TAG, "bufferNotify error null == playerSourceInfo or not the same traceId");
            return false;
        }
        applyStartPosition(position, playerItem);
        playerItem.setDuration(duration);
        double currentBufferPercent = getCacheBufferPercent();
        if (!allDownloaded) {
            AppLog2.d(TAG, "UPDATE_BUFFERED mCurrentBufferPercent :" + cacheBufferPercent);
            if (duration > 0) {
                this.playPercent = PlayerUtils.calcPresentDown(position, duration);
            }
            if (!isReadyToPlay(currentBufferPercent, fileLength)) {
                if (isPlaying()) {
                    // The network check is made before the download test but is only used when no
                    // download is running.
                    PlayerConfig.PlayerCheckResult playerCheckResult = PlayerConfig
                        .getInstance().playerCheck(playerItem.getBookId());
                    if (PlayerCacheManager.getInstance().isExecuting()) {
                        setPlayerOnlineStatus(OnlineStatus.WAIT);
                        recordStartPendTime();
                        getPlayer().pause(false);
                        return true;
                    } else if (PlayerConfig.PlayerCheckResult.PLAYER_NET_ERROR.equals(playerCheckResult)) {
                        if (NetworkChangeMonitor.isNetworkConn()) {
                            notifyError(40020724);
                        } else {
                            notifyError(40020703);
                        }
                        getPlayer().pause(false);
                        return false;
                    } else {
                        setPlayerOnlineStatus(OnlineStatus.WAIT);
                        if (!PlayerCacheManager.getInstance().isExecuting()) {
                            recordStartPendTime();
                            getPlayer().pause(false);
                            reDownload();
                        }
                    }
                } else {
                    // When not playing, the player is paused without entering WAIT, so tryPlay
                    // will not restart it.
                    getPlayer().pause();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Clearing canPlay after the base pause stops onProgress from restarting playback as more data
     * arrives.
     */
    @Override
    public void pause() {
        AppLog2.d(TAG, "pause");
        super.pause();
        canPlay.set(false);
    }

    /**
     * A new trace id is taken before any branch, so player events from before the resume are
     * dropped. A paused, fully downloaded item resumes in place; a started or paused item whose
     * download still runs resumes in place; a playing item with an incomplete download is
     * redownloaded; anything else restarts. A chapter id that does not match the current item is
     * ignored, after canPlay and the retry count are already reset.
     */
    @Override
    public void resume(String chapterId) {
        AppLog2.d(TAG, "resume");
        canPlay.set(true);
        retryCount.set(0);

        PlayerItem playerItem = getPlayerItem();
        if (playerItem == null || !StringUtils4.isEqual(playerItem.getChapterId(), chapterId)) {
            AppLog2.w(TAG, "resume, playerItem is null, or chapterId is not equal");
            return;
        }
        renewTraceId();
        playerItem.setTraceId(getTraceId());
        if ((PlayerState2.PAUSE == getPlayerStatus() && allDownloaded)) {
            AppLog2.i(TAG, "resume: pause & download");
            getPlayer().resume(chapterId);
        } else if ((PlayerState2.STARTED == getPlayerStatus() || ((PlayerState2.PAUSE == getPlayerStatus())))
            && PlayerCacheManager.getInstance().isExecuting()) {
            AppLog2.i(TAG, "resume: downloading");
            getPlayer().resume(chapterId);
            return;
        } else if (isPlaying() && !allDownloaded) {
            AppLog2.i(TAG, "resume: reDownload");
            reDownload();
        } else {
            AppLog2.i(TAG, "resume: doStart");
            startPlaybackNow(getPlayerItem());
        }
    }

    /**
     * Gives up once the shared counter passes two after incrementing, and does nothing while a
     * download is running; otherwise the old download is cancelled and a new one starts, without
     * the state reset that startPlayer performs.
     */
    public void reDownload() {
        if (retryCount.incrementAndGet() > 2) {
            AppLog2.w(TAG, "reDownload, retryTimes > MAX_RETRY_TIME");
            return;
        }
        PlayerItem playerItem = getPlayerItem();
        if (playerItem == null) {
            AppLog2.w(TAG, "reDownload, playerItem is null");
            return;
        }
        if (PlayerCacheManager.getInstance().isExecuting()) {
            AppLog2.w(TAG, "reDownload, but is downloading");
            return;
        }
        cancelCache();
        startDownload(playerItem, false);
    }

    /**
     * canPlay is cleared so cache progress arriving after release cannot start playback.
     */
    @Override
    public void release() {
        AppLog2.i(TAG, "release");
        super.release();
        canPlay.set(false);
    }

    @Override
    public LicenseMode getCompletionFlag() {
        return getPlayer().getCompletionFlag();
    }

    /**
     * A completion before the file is fully downloaded is treated as running out of data: the item
     * restarts in WAIT from its stored start offset, unless more than two retries were used, in
     * which case an error is reported. With the whole file downloaded, non-trial items go to
     * handleCompletion and trial items return false.
     */
    @Override
    public boolean completionNotify(String traceId) {
        PlayerItem playerItem = getPlayerItem();
        if (playerItem == null || !StringUtils4.isEqual(traceId, getTraceId())) {
            AppLog2.w(TAG, "completionNotify error null == playerSourceInfo or not the same traceId");
            return false;
        }
        if (!allDownloaded) {
            AppLog2.i(TAG, "completionNotify getCurrentBufferPercent :" + getCacheBufferPercent());
            if (retryCount.get() > 2) {
                AppLog2.e(TAG, "completionNotify: More than the maximum number of retries" + getCacheBufferPercent());

                notifyError(40020724);
                return true;
            }
            setPlayerOnlineStatus(OnlineStatus.WAIT);
            startPlayer(playerItem, false);
            return true;
        } else if (!TrialPlayUtil.isTrial(playerItem)) {
            return handleCompletion(playerItem);
        }
        return false;
    }

    @Override
    public int getCurrentPosition() {
        return getPlayer().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return getPlayer().getDuration();
    }

    /**
     * Ignores events from an older trace. A fully downloaded item first tries handleCompletion.
     * Beyond two retries the player is released and an error is reported; errors 101 and 901 or a
     * non-positive duration restart the item; other errors are only logged, yet still return true.
     */
    @Override
    public boolean errorNotify(String traceId, int error, int duration, int position) {
        AppLog2.i(TAG, "errorNotify: aDuration =" + duration + " position: " + position + " error :" + error);
        if (!StringUtils4.isEqual(traceId, getTraceId())) {
            AppLog2.i(TAG, "errorNotify, not the same traceId");
            return false;
        }
        PlayerItem playerItem = this.getPlayerItem();
        if (playerItem == null) {
            AppLog2.w(TAG, "errorNotify: completionNotify error null == playerItem");
            return false;
        }
        if (allDownloaded) {
            if (handleCompletion(playerItem)) {
                return true;
            }
        }
        if (retryCount.get() > 2) {
            AppLog2.e(TAG, "errorNotify: More than the maximum number of retries" + getCacheBufferPercent());
            releasePlayer();
            notifyError(40020724);
            return true;
        } else if (101 == error || duration <= 0) {
            // 101: 播放器初始化错误
            AppLog2.w(TAG, "errorNotify: PlayerError.MEDIA_PLAYER_INIT_ERROR == error || aDuration <= 0");
            startPlayer(playerItem, false);
        } else if (901 == error) {
            // 901: 其他错误
            AppLog2.w(TAG, "errorNotify: PlayerError.OTHER_ERROR == error");
            startPlayer(playerItem, false);
        } else {
            AppLog2.w(TAG, "errorNotify: other error " + error);
        }
        return true;
    }

    /**
     * mses is in milliseconds and must not exceed the item's duration. The new offset becomes the
     * start of any restart, and if the cache cannot serve the new share or the player refuses the
     * seek, the item restarts and downloads from there. The trace id is not renewed, so events
     * from before the seek still count. Returns false only for a missing item, another chapter or
     * an out-of-range target.
     */
    @Override
    public boolean seekTo(String chapterId, int mses) {
        AppLog2.i(TAG, "seekTo mses " + mses);
        canPlay.set(true);
        retryCount.set(0);
        PlayerItem playerItem = getPlayerItem();
        if (playerItem == null || !StringUtils4.isEqual(playerItem.getChapterId(), chapterId)) {
            AppLog2.w(TAG, "seekTo, playerItem is null, or chapterId is not equal");
            return false;
        }
        if (mses > playerItem.getDuration()) {
            AppLog2.e(TAG, "seekTo: error mses > playerItem.getDuration()");
            return false;
        }
        this.playPercent = PlayerUtils.calcPresentDown(mses, playerItem.getDuration());
        playerItem.setStartPlayPercent(playPercent);
        playerItem.setStartSec(mses);
        boolean canPlay = allDownloaded || PlayerCacheManager.getInstance().isCanPlay(playerItem, playPercent);
        AppLog2.i(TAG, "seekTo: mPlayPercent : " + playPercent + " , canPlay : " + canPlay);
        playerItem.setTraceId(getTraceId());
        if (!canPlay || !getPlayer().seekTo(chapterId, mses)) {
            AppLog2.d(TAG, "seekTo() called with: canPlay = [" + canPlay + "], mses = [" + mses + "]");
            startPlayer(playerItem, false);
        }
        return true;
    }

    /**
     * Does nothing; this instance sets the data source in onStart.
     */
    @Override
    @Deprecated
    public void onCacheAvailable(String bookId, String chapterId, String filePath, int drmType, long processedFileLength) {

    }

    /**
     * Replaces the header length when the cache reports a new one, which moves the threshold in
     * canResumePlayback.
     */
    @Override
    public void onHeaderChanged(long totalHeaderDataLength) {
        this.headerLength = totalHeaderDataLength;
    }

    @Override
    public boolean isTrialSource() {
        return getPlayer().isTrialSource();
    }

    /**
     * Entry point for a new item: enables playback, clears the shared retry count and stores the
     * item and book before startPlayer, whose chapter check compares against the item just stored.
     */
    @Override
    public void start(PlayerItem playerItem, BookInfo bookInfo) {
        AppLog2.d(TAG, "start player");
        canPlay.set(true);
        retryCount.set(0);

        playerItem.setTraceId(getTraceId());
        this.setPlayerItem(playerItem);
        this.setBookInfo(bookInfo);
        startPlaybackNow(playerItem);
    }

    /**
     * After the base clear, releases the player and cancels the download, then clears the wrapped
     * player.
     */
    @Override
    public void clear() {
        super.clear();
        releasePlayer();
        getPlayer().clear();
    }

    /**
     * Downloads the current chapter from onlineUrl through the second cache manager, but only when
     * the book and chapter match the current ones. Its own listener hands the file to the wrapped
     * player once data passes the header, then asks the player manager to play unless it is
     * already playing or was paused with a flag other than TRIAL. Failures go to this instance's
     * error path, and a download already running for the item is not restarted.
     */
    public void doCacheTask(BookInfo bookInfo, PlayerItem playerItemInfo, String onlineUrl) {
        if (!PlayerUtils.isSameBook(bookInfo, this.getBookInfo()) || !PlayerUtils.isSameChapterId(playerItemInfo,
            this.getPlayerItem())) {
            AppLog2.w(TAG, "doCacheTask, not the same book or same chapter");
            return;
        }
        PlayerCacheManager2.getInstance().setCacheListener(new PlayerListener() {
            // These fields belong to the anonymous listener; its headerLength shadows the outer
            // field, so this download's header never changes the outer one.
            public CacheRequestStart requestStart;
            public long headerLength;

            @Override
            public void onStart(CacheRequestStart cacheRequestStart) {
                this.requestStart = cacheRequestStart;
                this.headerLength = requestStart.getHeaderLength();
            }

            @Override
            public void onHeaderChanged(long totalHeaderDataLength) {
                this.headerLength = totalHeaderDataLength;
            }

            @Override
            public void onProgress(ProgressInfo progressInfo) {
                AppLog2.i(TAG, "trail onProgress: " + progressInfo.getCurrentPos() + " fileLength = " + progressInfo
                    .getFileLength() + "---" + getFileLength(AndroidPlayerOnline.this));
                long currentDownloadLength = PlayerCacheManager2.getInstance()
                    .getAllSliceDownloadSize(AndroidPlayerOnline.this.getPlayerItem());
                // The file counts as complete only when the summed slice sizes equal the reported
                // length and are non-zero.
                boolean allDownload = currentDownloadLength == progressInfo.getFileLength() && currentDownloadLength > 0;
                // Also waits for onStart, which supplies the file path and DRM flag.
                if (progressInfo.getCurrentPos() > headerLength && requestStart != null) {
                    AndroidPlayerOnline.this.getPlayer()
                        .onCacheAvailable(AndroidPlayerOnline.this.getBookInfo().getBookId(),
                            AndroidPlayerOnline.this.getPlayerItem().getChapterId(),
                            requestStart.getFilePath(), requestStart.getDrmFlag(), allDownload);
                }
                PlayerState2 state2 = PlayerManager.getInstance().getPlayerStatus();
                LicenseMode flag = PlayerManager.getInstance().getCompletionFlag();
                AppLog2.i(TAG, "drag trial chapter, playerStatus = "
                    + state2 + " completionFlag = " + flag);

                if (PlayerManager.getInstance().isPlaying()) {
                    AppLog2.i(TAG, "trial onProgress: is playing, not need replay");
                    return;
                }

                if (state2 == PlayerState2.PAUSE && flag != LicenseMode.TRIAL) {
                    AppLog2.i(TAG, "trial onProgress: user pause, not need continue play");
                    return;
                }
                PlayerManager.getInstance().handlePlay(true);
            }

            @Override
            public void onFailed(String taskId, int resultCode, String strDesc) {
                notifyFailed(AndroidPlayerOnline.this, resultCode);
            }
        });
        // The URL is set on the item before the running check, so it is applied whether or not a
        // new download starts.
        playerItemInfo.setUrl(onlineUrl);
        try {
            if (!PlayerCacheManager2.getInstance().isExecuting(playerItemInfo)) {
                PlayerCacheManager2.getInstance().download(getBookInfo(), playerItemInfo, true);
            }
        } catch (PlayerException e) {
            handlePlayerException(e);
            AppLog2.e(TAG, "doCacheTask, error");
        } catch (IOException e) {
            AppLog2.e(TAG, "doCacheTask logic error, IOException : " + e.getMessage());
        }
    }

    /**
     * View given to the media source: downloading until every slice is on disk, preparing only
     * during startPlayback's start call, and a byte-range check delegated to the cache by chapter
     * id, which is false when there is no item.
     */
    public class PlayerDownloadState implements DownloadStatus3 {
        @Override
        public boolean downloading() {
            return !isAllDownloaded(AndroidPlayerOnline.this);
        }

        @Override
        public boolean isPreparing() {
            return isStarting(AndroidPlayerOnline.this);
        }

        @Override
        public boolean isPositionDownload(long start, long end) {
            ChapterInfo chapterInfo = getPlayerItem();
            if (chapterInfo == null) {
                AppLog2.e(TAG, "isPositionDownload: player item is null");
                return false;
            }
            return PlayerCacheManager.getInstance().isPositionDownload(chapterInfo.getChapterId(), start, end);
        }
    }

    /**
     * Drops progress from other tasks. Computes completion and buffer progress first; then, once
     * the download has reached the start position and playback is allowed, it updates the buffered
     * share and readiness, starts an idle player if canResumePlayback agrees, and lets tryPlay
     * restart a player in WAIT.
     */
    @Override
    public void onProgress(ProgressInfo progressInfo) {
        if (progressInfo == null || !StringUtils4.isEqual(PlayerCacheManager.getInstance().getTaskId(),
            progressInfo.getTaskId())) {
            AppLog2.e(TAG, "progressInfo is null or not the same taskId");
            return;
        }

        long currentDownloadLength = PlayerCacheManager.getInstance().getAllSliceDownloadSize(getPlayerItem());
        allDownloaded = currentDownloadLength == progressInfo.getFileLength() && currentDownloadLength > 0;
        // Example: 4 MB downloaded of a 16 MB file reports 25, taken against the file length
        // stored by onStart.
        updateProgressPercent((int) (currentDownloadLength * 100 / fileLength));
        // The minus one lets a position one byte short of the start count as reached.
        if (progressInfo.getCurrentPos() >= (progressInfo.getStartPlayPos() - 1)) {
            if (!canPlay.get()) {
                return;
            }
            double percentsAvailable = PlayerUtils.calcPresentDown(progressInfo.getCurrentPos(), progressInfo
                .getFileLength());
            setCacheBufferPercent(percentsAvailable);
            boolean readyToPlay = isReadyToPlay(percentsAvailable, fileLength);
            if (this.readyToPlay != readyToPlay) {
                AppLog2.e(TAG, "onProgress() called with: progressInfo = [" + progressInfo + "], " +
                    "isReadyToPlay = " + readyToPlay + ", percentsAvailable : " + percentsAvailable + " fileLength" +
                    " = " + fileLength + " heardLength = " + headerLength + " isAllDownload = " + allDownloaded);
            }
            this.readyToPlay = readyToPlay;
            if (canResumePlayback(progressInfo, readyToPlay)) {
                startPlayback();
            }
            tryPlay(readyToPlay);
        }
    }

    /**
     * Also reached from handlePlayerException, with the cache task id.
     */
    @Override
    public void onFailed(String taskId, int resultCode, String strDesc) {
        handleCacheError(resultCode, strDesc);
    }

    /**
     * Accepts only the current task. It records the sizes, checks whether all slices are already
     * cached so that a complete file does not wait for buffer readiness, points the player at the
     * cache file and reports zero buffer progress.
     */
    @Override
    public void onStart(CacheRequestStart start) {
        if (start == null || !StringUtils4.isEqual(PlayerCacheManager.getInstance().getTaskId(),
            start.getTaskId())) {
            AppLog2.w(TAG, "onStart error is not same source or not the same traceId");
            return;
        }
        PlayerItem playerItem = getPlayerItem();
        if (playerItem == null) {
            AppLog2.w(TAG, "onStart: playerItem is null");
            return;
        }
        fileLength = start.getFileLength();
        headerLength = start.getHeaderLength();
        allDownloaded = PlayerCacheManager.getInstance().isAllSliceDownload(playerItem);
        getPlayer().setDataSource(start.getFilePath(), start.getFilePath(), playerItem.getBookId(),
            playerItem.getChapterId(), true);
        notifyBufferProgress(0);
    }

    /**
     * Static accessors used by the inner and anonymous classes.
     */
    public static boolean isAllDownloaded(AndroidPlayerOnline androidPlayerOnline) {
        return androidPlayerOnline.allDownloaded;
    }

    public static boolean isStarting(AndroidPlayerOnline androidPlayerOnline) {
        return androidPlayerOnline.starting;
    }

    public static long getFileLength(AndroidPlayerOnline androidPlayerOnline) {
        return androidPlayerOnline.fileLength;
    }

    public static void notifyFailed(AndroidPlayerOnline androidPlayerOnline, int errorCode) {
        androidPlayerOnline.notifyError(errorCode);
    }

    /**
     * Puts the shared counter at its maximum, so the get()-based checks in completionNotify and
     * errorNotify see more than two retries; start, resume and seekTo reset it to zero.
     */
    public static void setNoRetry() {
        retryCount.set(Integer.MAX_VALUE);
    }
}
