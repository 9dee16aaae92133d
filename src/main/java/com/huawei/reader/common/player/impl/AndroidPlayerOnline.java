/*
 * Streams an audio chapter while it is still being cached. It wraps an AndroidPlayer fed by a
 * PlayerDataSource, starts a cache run through PlayerCacheManager, and starts playback only once
 * enough of the file is buffered ahead of the play position. Cache progress arrives in
 * onCacheAvailable, which updates the shared buffer percent and download size, throttles progress
 * notifications, and may call doPlay or tryPlay. The wrapped player reports back through
 * errorNotify, completionNotify and bufferNotify. These either pause and set the WAIT status, or
 * restart the whole pipeline through doStart, which tears down the old player, Wi-Fi lock and
 * download before resetting every progress field. Buffer percent, download size and online status
 * are read and written under a lock on the class object.
 */
package com.huawei.reader.common.player.impl;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.R;
import com.huawei.reader.common.player.cache.ICacheListener;
import com.huawei.reader.common.player.cache.PlayerCacheManager;
import com.huawei.reader.common.player.listener.OnPlayerEventListener;
import com.huawei.reader.common.player.log.Player104LogInfo;
import com.huawei.reader.common.player.log.Player104LogUtils;
import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.PlayerItemInfo;
import com.huawei.reader.common.player.model.PlayerStatus;
import com.huawei.reader.common.player.util.PercentUtils;
import com.huawei.reader.hrwidget.utils.ToastUtils;
import com.huawei.reader.utils.base.TimeSyncUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as both the event listener of the wrapped player and the cache listener handed to
 * PlayerCacheManager, so both callback streams act on the same fields.
 */
public class AndroidPlayerOnline extends BasePlayer implements OnPlayerEventListener, ICacheListener {

    public static final String TAG = "Player_AndroidPlayerOnline";

    public static final long ONE_HUNDRED_PERCENT = 100;

    /**
     * Checks use strictly greater-than, and each doStart increments retryTimes from 0. The first
     * run counts 1, so two restarts (counts 2 and 3) are allowed before the next error reports
     * failure.
     */
    public static final int MAX_RETRY_TIME = 2;

    /**
     * Minimum gap in milliseconds between progress notifications in onCacheAvailable; a 100
     * percent update bypasses it.
     */
    public static final int NOTIFY_TIME_INTERVAL = 300;

    /**
     * Bytes, 160 KiB, that must be cached beyond the play position before playback may start;
     * isCanPlay and tryPlay compare it against the file length.
     */
    public static final int MIN_BUFFER_SIZE = 160 * 1024;

    /**
     * Counts cache runs since the last start, resume or seekTo, each of which resets it to 0.
     */
    public AtomicInteger retryTimes;

    /**
     * False after pause or release; onCacheAvailable then still reports progress but does not
     * start or restart playback.
     */
    public AtomicBoolean isCanPlay;

    /**
     * Stays null when the Wi-Fi service is unavailable; every use checks for that.
     */
    public WifiManager.WifiLock mWifiLock;

    /**
     * Downloaded share of the file from 0 to 100, as reported by the cache; CacheStateAdapter
     * treats anything below exactly 100 as still downloading.
     */
    public double mCurrentBufferPercent = 0.0;

    public volatile long mDownloadSize;

    /**
     * Play position as a percent of duration, recomputed by seekTo, bufferNotify and doStart;
     * isCanPlay requires the buffer to be ahead of it.
     */
    public double mPlayPercent;

    /**
     * Percent already cached when a cache run starts, as returned by
     * PlayerCacheManager.doCacheLogic; progress shown to listeners never drops below it.
     */
    public double cachePercent;
    public PlayerOnlineStatus playerOnlineStatus;

    public AndroidPlayer player;

    public long preNotifyTime;

    /**
     * Last whole-number progress value seen, used to skip notifications when the integer value has
     * not changed.
     */
    public int oldShowPercent;

    /**
     * Bytes that must be downloaded before onCacheAvailable starts an idle player; start resets it
     * to 0.
     */
    public long headerLength;

    /**
     * True only while doPlay is inside player.start; exposed to the data source through
     * CacheStateAdapter.isPreparing.
     */
    public volatile boolean isSyncPreparing;

    /**
     * on line player status
     */
    public enum PlayerOnlineStatus {
        /**
         * WAIT marks playback held back until more data is cached; tryPlay only restarts playback
         * in WAIT.
         */
        NORMAL, WAIT
    }

    /**
     * The data source is built with a CacheStateAdapter, so it reads download state from this
     * object. The Wi-Fi lock is not reference-counted, so one release frees it however many times
     * acquire ran.
     */
    public AndroidPlayerOnline() {
        this.playerOnlineStatus = PlayerOnlineStatus.NORMAL;
        retryTimes = new AtomicInteger(0);
        isCanPlay = new AtomicBoolean(false);
        this.player = new AndroidPlayer(new PlayerDataSource(new CacheStateAdapter()));
        player.setOnEventListener(this);
        WifiManager wifiManager = (WifiManager) PlayerConfig.getInstance().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (wifiManager != null) {
            mWifiLock = wifiManager.createWifiLock(TAG);
            if (mWifiLock != null) {
                mWifiLock.setReferenceCounted(false);
            }
        }
    }

    /**
     * Resets the retry count and header length, then stores the item before doStart, because
     * doStart ignores items whose chapter differs from the stored one. Playback itself starts
     * later, from onCacheAvailable.
     */
    @Override
    public void start(PlayerItemInfo playerItemInfo) {
        Logger.d(TAG, "start");
        isCanPlay.set(true);
        retryTimes.set(0);
        headerLength = 0;
        setPlayerItem(playerItemInfo);
        doStart(playerItemInfo);
    }

    /**
     * Clears isCanPlay first, so cache progress arriving after the pause does not restart
     * playback. The pause is marked as a real pause through setIsRealPause(true).
     */
    @Override
    public void pause() {
        Logger.d(TAG, "pause");
        isCanPlay.set(false);
        player.setIsRealPause(true);
        player.pause();
        releaseWifiLock();
    }

    /**
     * Does nothing unless chapterId matches the current item. A paused, fully cached player simply
     * resumes, and so does one whose download is still running. A playing but partly cached one
     * re-downloads. Anything else restarts from the stored start position through doStart.
     */
    @Override
    public void resume(String chapterId) {
        Logger.d(TAG, "resume");
        isCanPlay.set(true);
        retryTimes.set(0);
        PlayerItemInfo playerItemInfo = getPlayerItem();
        if (playerItemInfo == null || !StringUtils.isEqual(playerItemInfo.getChapterId(), chapterId)) {
            Logger.w(TAG, "resume, playerItem is null, or chapterId is not equal");
            return;
        }

        if (PlayerStatus.PAUSED == getPlayerStatus() && getCurrentBufferPercent() == ONE_HUNDRED_PERCENT) {
            player.resume(chapterId);
        } else if (PlayerCacheManager.getInstance().isDownloading()) {
            player.resume(chapterId);
        } else if (isPlaying() && getCurrentBufferPercent() < ONE_HUNDRED_PERCENT) {
            reDownload();
        } else {
            // re download according to playPercent
            doStart(getPlayerItem());
        }
    }

    /**
     * Returns false for a chapter mismatch or a target beyond the item duration, otherwise true
     * even when a restart is needed. The play percent and start position are stored first, so
     * isCanPlay tests the new target and a doStart restart begins there. For example, 50000 of a
     * 200000 duration gives a play percent of about 25.
     */
    @Override
    public boolean seekTo(String chapterId, int mSec) {
        Logger.i(TAG, "seekTo mses" + mSec);
        isCanPlay.set(true);
        retryTimes.set(0);
        PlayerItemInfo playerItemInfo = getPlayerItem();
        if (playerItemInfo == null || !StringUtils.isEqual(playerItemInfo.getChapterId(), chapterId)) {
            Logger.w(TAG, "seekTo, playerItem is null, or chapterId is not equal");
            return false;
        }

        if (mSec > playerItemInfo.getDuration()) {
            Logger.e(TAG, "seekTo: mses > playerItem.getDuration()");
            return false;
        }
        mPlayPercent = calcPercent(mSec, playerItemInfo.getDuration());
        playerItemInfo.setStartSec(mSec);
        // If the buffer does not yet reach the target plus the minimum margin, or the player
        // rejects the seek, the whole cache run restarts.
        if (!isCanPlay(getCurrentBufferPercent()) || !player.seekTo(chapterId, mSec)) {
            doStart(playerItemInfo);
        }
        return true;
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void setIsTrackTouch(boolean isTrackTouch) {
        player.setIsTrackTouch(isTrackTouch);
    }

    @Override
    public void setPlaySpeed(float speed) {
        player.setPlaySpeed(speed);
    }

    @Override
    public void setHeaderLength(long headerLength) {
        this.headerLength = headerLength;
    }

    /**
     * Clears isCanPlay before teardown, so late cache callbacks do not start playback.
     */
    @Override
    public void release() {
        Logger.i(TAG, "release");
        isCanPlay.set(false);
        doRelease();
    }

    @Override
    public void clear() {
        super.clear();
        player.clear();
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        return player.getPlayerStatus();
    }

    @Override
    public void setDataSource(String path, boolean isLocalFile) throws IOException {
        Logger.d(TAG, "setDataSource");
        player.setDataSource(path, isLocalFile);
    }

    /**
     * Player release errors are caught and logged so that stopDownload still runs, and doStart
     * leaves no old download behind.
     */
    private void doRelease() {
        Logger.i(TAG, "doRelease");
        try {
            releaseWifiLock();
            player.release();
        } catch (Exception e) {
            Logger.w("player release error", e);
        }
        stopDownload();
    }

    private void stopDownload() {
        try {
            PlayerCacheManager.getInstance().release();
        } catch (Exception e) {
            Logger.w("PlayerCacheManager.getInstance().release()", e);
        }
    }

    /**
     * Ignores progress for any other chapter. Listeners receive the whole-number progress, raised
     * to cachePercent if lower: with cachePercent 40, a reported 12.7 is shown as 40. If playing
     * is allowed, an idle player whose buffer passes isCanPlay and whose download exceeds
     * headerLength is started; tryPlay may then restart a waiting one.
     */
    @Override
    public void onCacheAvailable(String chapterId, long downSize, double percent) {
        PlayerItemInfo playerItemInfo = getPlayerItem();
        if (playerItemInfo == null || !StringUtils.isEqual(playerItemInfo.getChapterId(), chapterId)) {
            Logger.w(TAG, "onCacheAvailable error is not same source");
            return;
        }
        setCurrentBufferPercent(percent);
        setDownloadSize(downSize);
        double mShowPercent = percent < cachePercent ? cachePercent : percent;
        int mShowPercentInt = (int) mShowPercent;

        // oldShowPercent is updated even when the time check suppressed the notification, so a
        // skipped value is not sent later for the same integer.
        if (oldShowPercent != mShowPercentInt) {
            long time = System.currentTimeMillis();
            if (time > (preNotifyTime + NOTIFY_TIME_INTERVAL) || mShowPercentInt == ONE_HUNDRED_PERCENT) {
                preNotifyTime = time;
                notifyCacheAvailable(mShowPercentInt);
            }
        }
        oldShowPercent = mShowPercentInt;

        if (!isCanPlay.get()) {
            Logger.w(TAG, "onCacheAvailable: isCanPlay is false");
            return;
        }

        if (player.getPlayerStatus() == PlayerStatus.IDLE && isCanPlay(percent) && downSize > headerLength) {
            doPlay();
        }

        tryPlay();
    }

    /**
     * Maps each cache failure to a numeric failure code for listeners. Only NET_NOTE releases the
     * player first, SPACE_NOT_ENOUGH also shows a toast, and any unlisted code takes the final
     * branch.
     */
    @Override
    public void onCacheFailed(ResultCode errorCode) {
        if (ResultCode.NET_NOTE.equals(errorCode)) {
            release();
            notifyOnFailed(100001);
        } else if (ResultCode.NET_NOTE_CAN_PLAY.equals(errorCode)) {
            notifyOnFailed(100007);
        } else if (ResultCode.FILE_NOT_FOUND.equals(errorCode)) {
            notifyOnFailed(100002);
        } else if (ResultCode.HTTP_FORBIDDEN.equals(errorCode)) {
            notifyOnFailed(100008);
        } else if (ResultCode.MAN_IN_THE_DISK.equals(errorCode)) {
            notifyOnFailed(100030);
        } else if (ResultCode.SPACE_NOT_ENOUGH.equals(errorCode)) {
            ToastUtils.toastLongMsg(R.string.player_space_not_enough);
            notifyOnFailed(100011);
        } else {
            notifyOnFailed(100004);
        }
    }

    /**
     * Gives the data source a live view of this player's download progress, downloaded size and
     * preparation flag.
     */
    public class CacheStateAdapter implements BaseDataSource.DownloadCallback {
        @Override
        public boolean downloading() {
            return mCurrentBufferPercent < ONE_HUNDRED_PERCENT;
        }

        @Override
        public long getDownloadSize() {
            return AndroidPlayerOnline.this.getDownloadSize();
        }

        @Override
        public boolean isPreparing() {
            return isSyncPreparing;
        }
    }

    /**
     * Sets isSyncPreparing around the synchronous player.start, so the data source can see it is
     * being read during preparation; doStart also clears the flag.
     */
    private void doPlay() {
        isSyncPreparing = true;
        player.start(getPlayerItem());
        isSyncPreparing = false;
    }

    /**
     * Returns true when the error was handled here. Once the retry limit is passed, it tears
     * everything down and reports failure. Error 101, a non-positive duration or error 901 restart
     * the cache run from the item's stored start position. Any other error stores the failing
     * position, and the player's duration if the item had none, then enters WAIT so that tryPlay
     * restarts once enough data is cached.
     */
    @Override
    public boolean errorNotify(int error, int aDuration, int position) {
        Logger.i(TAG, "errorNotify: aDuration =" + aDuration + " position: " + position + " error :" + error);
        if (retryTimes.get() > MAX_RETRY_TIME) {
            Logger.e(TAG, "errorNotify: More than the maximum number of retries" + getCurrentBufferPercent());
            doRelease();
            notifyOnFailed(100002);
            return true;
        }

        PlayerItemInfo playerItemInfo = getPlayerItem();
        if (playerItemInfo == null) {
            Logger.w(TAG, "errorNotify: completionNotify error null == playerItem");
            return false;
        }

        // 101: media player init error, 901: other error
        if (101 == error || aDuration <= 0) {
            Logger.w(TAG, "errorNotify: PlayerError.MEDIA_PLAYER_INIT_ERROR == error || aDuration <= 0");
            doStart(playerItemInfo, false);
        } else if (901 == error) {
            Logger.w(TAG, "errorNotify: PlayerError.OTHER_ERROR == error");
            doStart(playerItemInfo, false);
        } else {
            Logger.w(TAG, "errorNotify: other error " + error);
            playerItemInfo.setDuration(playerItemInfo.getDuration() <= 0 ? getDuration() : playerItemInfo.getDuration());
            playerItemInfo.setStartSec(position);

            setPlayerOnlineStatus(PlayerOnlineStatus.WAIT);
            tryPlay();
        }
        return true;
    }

    /**
     * Returns true when playback ended while the file was not fully cached. It then restarts from
     * the stored start position, or reports failure once retries are exhausted. Returns false,
     * leaving completion to the caller, when the buffer is at 100 or there is no item.
     */
    @Override
    public boolean completionNotify() {
        PlayerItemInfo playerItemInfo = getPlayerItem();
        if (playerItemInfo == null) {
            Logger.w(TAG, "completionNotify error null == playerSourceInfo");
            return false;
        }

        if (getCurrentBufferPercent() < ONE_HUNDRED_PERCENT) {
            Logger.i(TAG, "completionNotify getCurrentBufferPercent :" + getCurrentBufferPercent());
            if (retryTimes.get() > MAX_RETRY_TIME) {
                Logger.e(TAG, "completionNotify: More than the maximum number of retries" + getCurrentBufferPercent());
                notifyOnFailed(100002);
                return true;
            }

            setPlayerOnlineStatus(PlayerOnlineStatus.WAIT);
            doStart(playerItemInfo, false);
            return true;
        }

        return false;
    }

    /**
     * Stores the player's duration and position on the item. Returns false when the file is fully
     * cached or the buffer already covers the position plus the minimum margin. Otherwise it
     * returns true after acting: a player that is not playing is paused. A playing one waits if a
     * download is running; if not, PlayerConfig.playerCheck decides whether to fail or to
     * re-download and wait.
     */
    @Override
    public boolean bufferNotify(int duration, int startSec) {
        PlayerItemInfo playerItemInfo = getPlayerItem();
        if (playerItemInfo == null) {
            Logger.w(TAG, "bufferNotify error null == playerSourceInfo");
            return false;
        }

        playerItemInfo.setStartSec(startSec);
        playerItemInfo.setDuration(duration);

        double bufferPercent = getCurrentBufferPercent();
        if (bufferPercent < ONE_HUNDRED_PERCENT) {
            Logger.d(TAG, "UPDATE_BUFFERED mCurrentBufferPercent :" + mCurrentBufferPercent);
            if (duration > 0) {
                mPlayPercent = calcPercent(startSec, duration);
            }

            if (isCanPlay(bufferPercent)) {
                return false;
            } else if (isPlaying()) {
                PlayerConfig.PlayerCheckResult checkResult = PlayerConfig.getInstance().playerCheck(
                        playerItemInfo.getChapterId());
                if (PlayerCacheManager.getInstance().isDownloading()) {
                    setPlayerOnlineStatus(PlayerOnlineStatus.WAIT);
                    update104LogPendStart();
                    // The waiting paths pause with pause(false) and record a pending start time,
                    // which tryPlay closes with update104LogPendEnd. The failure paths call plain
                    // pause().
                    player.pause(false);
                } else if (PlayerConfig.PlayerCheckResult.PLAYER_NOTE.equals(checkResult)) {
                    notifyOnFailed(100001);
                    player.pause();
                } else if (PlayerConfig.PlayerCheckResult.PLAYER_CONTINUE.equals(checkResult)) {
                    setPlayerOnlineStatus(PlayerOnlineStatus.WAIT);
                    if (!PlayerCacheManager.getInstance().isDownloading()) {
                        update104LogPendStart();
                        player.pause(false);
                        reDownload();
                    }
                } else {
                    notifyOnFailed(100004);
                    player.pause();
                }
            } else {
                player.pause();
            }
            return true;
        }
        return false;
    }

    private void doStart(PlayerItemInfo playerItemInfo) {
        doStart(playerItemInfo, false);
    }

    /**
     * Reports failure if the item lacks a chapter id or any source, and silently ignores an item
     * for a chapter other than the current one. Otherwise it tears down the old run, derives the
     * play percent from start position and duration (0 when duration is unknown), and resets all
     * progress fields. It then counts a retry, puts the player back to IDLE and launches a new
     * cache run; isStrong is only passed on to PlayerCacheManager.
     */
    private void doStart(PlayerItemInfo playerItemInfo, boolean isStrong) {
        if (!checkParam(playerItemInfo)) {
            Logger.e(TAG, "checkParam error!");
            notifyOnFailed(100004);
            return;
        }

        PlayerItemInfo tempPlayerItemInfo = getPlayerItem();
        if (tempPlayerItemInfo != null
                && !StringUtils.isEqual(playerItemInfo.getChapterId(), tempPlayerItemInfo.getChapterId())) {
            Logger.e(TAG, "doStart, it is not the same chapterId");
            return;
        }
        Logger.d(TAG, "doStart" + playerItemInfo.getChapterId());
        doRelease();
        if (playerItemInfo.getDuration() > 0) {
            mPlayPercent = calcPercent(playerItemInfo.getStartSec(), playerItemInfo.getDuration());
        } else {
            mPlayPercent = 0;
        }
        cachePercent = 0;
        mDownloadSize = 0;
        preNotifyTime = 0;
        oldShowPercent = 0;
        setPlayerOnlineStatus(PlayerOnlineStatus.NORMAL);
        isSyncPreparing = false;
        setCurrentBufferPercent(0.0);
        retryTimes.incrementAndGet();
        player.setIsRealPause(false);
        // IDLE is the state onCacheAvailable requires before calling doPlay.
        player.setPlayerStatus(PlayerStatus.IDLE);
        playerItemInfo.setStartPlayPercent(mPlayPercent);
        doCacheLogic(playerItemInfo, isStrong);
    }

    /**
     * Acts only when the player wants to play, the status is WAIT, and the start position lies
     * within a positive duration. It restarts when the cached bytes exceed MIN_BUFFER_SIZE plus
     * the bytes up to the start position, or the file is fully cached. Example: a 10,000,000-byte
     * file, start at 30 percent of duration and 35 percent buffered gives 3,500,000 > 163,840 +
     * about 3,000,000, so playback restarts.
     */
    private void tryPlay() {
        PlayerItemInfo playerItemInfo = getPlayerItem();
        if (playerItemInfo == null) {
            Logger.w(TAG, "tryPlay error null == playerItem");
            return;
        }
        Logger.d(TAG,
                "tryPlay: duration=" + playerItemInfo.getDuration() + " startPosition="
                        + playerItemInfo.getStartSec() + " playerOnlineStatus "
                        + getPlayerOnlineStatus());
        // An unknown item duration is filled from the wrapped player before the range checks.
        playerItemInfo.setDuration(
                playerItemInfo.getDuration() <= 0 ? getDuration() : playerItemInfo.getDuration());
        if (player.isNeedPlay() && PlayerOnlineStatus.WAIT == getPlayerOnlineStatus()
                && playerItemInfo.getStartSec() <= playerItemInfo.getDuration()
                && playerItemInfo.getStartSec() >= 0 && playerItemInfo.getDuration() > 0) {
            long fileLength = PlayerCacheManager.getInstance().fileLength();
            double startPlayDownPercent =
                    PercentUtils.calcPresentUp(
                            playerItemInfo.getStartSec(), playerItemInfo.getDuration());
            if ((float) getCurrentBufferPercent() * fileLength / ONE_HUNDRED_PERCENT
                    > MIN_BUFFER_SIZE + (double) fileLength * startPlayDownPercent
                    || getCurrentBufferPercent() == ONE_HUNDRED_PERCENT) {
                Logger.i(TAG, "do tryPlay");
                doStart(playerItemInfo);
                // Runs after doStart and measures the wait from the time recorded by
                // update104LogPendStart.
                update104LogPendEnd();
                setPlayerOnlineStatus(PlayerOnlineStatus.NORMAL);
            }
        }
    }

    /**
     * Records when playback began waiting for data, in the log event kept for the current player
     * id, if one exists.
     */
    private void update104LogPendStart() {
        PlayerItemInfo playerItemInfo = getPlayerItem();
        if (playerItemInfo != null) {
            Player104LogInfo player104LogInfo =
                    Player104LogUtils.getInstance().getEvent(playerItemInfo.getPlayerId());
            if (player104LogInfo != null) {
                player104LogInfo.setStartPendTime(TimeSyncUtils.getInstance().getCurrentTime());
            }
        }
    }

    /**
     * Stores the wait duration; skipped when no start time above 0 was recorded.
     */
    private void update104LogPendEnd() {
        PlayerItemInfo playerItemInfo = getPlayerItem();
        if (playerItemInfo != null) {
            Player104LogInfo player104LogInfo =
                    Player104LogUtils.getInstance().getEvent(playerItemInfo.getPlayerId());
            if (player104LogInfo != null) {
                long startPendTime = player104LogInfo.getStartPendTime();
                if (startPendTime > 0) {
                    long currentTime = TimeSyncUtils.getInstance().getCurrentTime();
                    long pendingTime = currentTime - startPendTime;
                    player104LogInfo.setPendingTime(pendingTime);
                }
            }
        }
    }

    /**
     * True at exactly 100. Otherwise it needs a positive file length and a buffer at least
     * MIN_BUFFER_SIZE's share of the file ahead of mPlayPercent. For a 16,384,000-byte file that
     * share is 163,840 × 100 / 16,384,000 = 1 percent, so at mPlayPercent 20 the buffer must reach
     * 21. An unknown length blocks play until the file is fully cached.
     */
    private boolean isCanPlay(double bufferPercent) {
        if (ONE_HUNDRED_PERCENT == bufferPercent) {
            return true;
        }
        long fileLength = PlayerCacheManager.getInstance().fileLength();
        if (fileLength > 0) {
            double startPlayDownPercent =
                    PercentUtils.calcPresentUp(MIN_BUFFER_SIZE * 100L, fileLength);
            return bufferPercent >= mPlayPercent + startPlayDownPercent;
        }
        return false;
    }

    /**
     * Requires a chapter id and at least one of a local path or a URL.
     */
    private boolean checkParam(PlayerItemInfo playerItemInfo) {
        if (playerItemInfo == null) {
            Logger.e(TAG, "checkParam error, null == playerSourceInfo");
            return false;
        }

        if (StringUtils.isEmpty(playerItemInfo.getChapterId())) {
            Logger.e(TAG, "checkParam error, playerSourceInfo.getChapterId() is empty");
            return false;
        }

        if (StringUtils.isEmpty(playerItemInfo.getLocalPath()) && StringUtils.isEmpty(playerItemInfo.getUrl())) {
            Logger.e(TAG, "checkParam error, playerSourceInfo.getLocalPath() and getUrl() is empty");
            return false;
        }
        return true;
    }

    /**
     * Acquires only on a Wi-Fi connection and only when the lock is not already held.
     */
    private void getWifiLock() {
        if (NetworkStartup.isWifiConn() && mWifiLock != null && !mWifiLock.isHeld()) {
            mWifiLock.acquire();
        }
    }

    private void releaseWifiLock() {
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /**
     * Widens to long before multiplying by 100, so a large startSec cannot overflow int; 30 of 120
     * gives about 25.
     */
    private double calcPercent(int startSec, int duration) {
        long temp = (long) startSec * ONE_HUNDRED_PERCENT;
        return PercentUtils.calcPresentUp(temp, duration);
    }

    /**
     * These accessors all lock the class object, so that one lock is shared by every instance.
     */
    private double getCurrentBufferPercent() {
        synchronized (AndroidPlayerOnline.class) {
            return mCurrentBufferPercent;
        }
    }

    private void setCurrentBufferPercent(double currentBufferPercent) {
        synchronized (AndroidPlayerOnline.class) {
            mCurrentBufferPercent = currentBufferPercent;
        }
    }

    private long getDownloadSize() {
        synchronized (AndroidPlayerOnline.class) {
            return mDownloadSize;
        }
    }

    private void setDownloadSize(long downloadSize) {
        synchronized (AndroidPlayerOnline.class) {
            this.mDownloadSize = downloadSize;
        }
    }

    public PlayerOnlineStatus getPlayerOnlineStatus() {
        synchronized (AndroidPlayerOnline.class) {
            return playerOnlineStatus;
        }
    }

    public void setPlayerOnlineStatus(PlayerOnlineStatus status) {
        synchronized (AndroidPlayerOnline.class) {
            playerOnlineStatus = status;
        }
    }

    /**
     * Acquires the Wi-Fi lock, then starts caching with this object as the first argument and as
     * the cache listener, plus an empty header map. The returned value becomes cachePercent. A
     * PlayerException becomes a cache failure: code 1900003 maps to MAN_IN_THE_DISK, 1900001 to
     * SPACE_NOT_ENOUGH, and any other code to FILE_NOT_FOUND.
     */
    private void doCacheLogic(PlayerItemInfo playerItemInfo, boolean isStrong) {
        try {
            getWifiLock();
            Map<String, String> headers = new HashMap<>(1);
            cachePercent =
                    PlayerCacheManager.getInstance()
                            .doCacheLogic(this, playerItemInfo, headers, this, isStrong);
        } catch (PlayerException e) {
            if (e.getCode() == 1900003) {
                onCacheFailed(ResultCode.MAN_IN_THE_DISK);
            } else {
                ResultCode resultCode =
                        e.getCode() == 1900001
                                ? ResultCode.SPACE_NOT_ENOUGH
                                : ResultCode.FILE_NOT_FOUND;
                onCacheFailed(resultCode);
            }
            Logger.e(TAG, "do cache logic error", e);
        }
    }

    /**
     * Increments the retry count before checking it, so a call that then returns early still uses
     * up a retry. Skips when there is no item or a download is already running. Otherwise it stops
     * the old cache run and starts a new one, without resetting the player or progress fields as
     * doStart would.
     */
    public void reDownload() {
        if (retryTimes.incrementAndGet() > MAX_RETRY_TIME) {
            Logger.w(TAG, "reDownload, retryTimes > MAX_RETRY_TIME");
            return;
        }

        PlayerItemInfo playerItemInfo = getPlayerItem();
        if (playerItemInfo == null) {
            Logger.w(TAG, "reDownload, playerItem is null");
            return;
        }

        if (PlayerCacheManager.getInstance().isDownloading()) {
            Logger.w(TAG, "reDownload, but is downloading");
            return;
        }

        stopDownload();
        doCacheLogic(playerItemInfo, false);
    }

}
