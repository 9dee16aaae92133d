/*
 * Wraps an Android MediaPlayer as a BasePlayer and keeps its own PlayerStatus, guarded by a shared
 * lock. start() drops pending progress, replaces the engine, hands the stored URL to the
 * DataSourceHandler and calls prepareAsync. ListenerHolder then routes engine callbacks through a
 * weak reference into onPrepared, onCompletion, onError and a resume after each seek. Two handlers
 * share one background HandlerThread: one runs a self-rescheduling progress loop while playing,
 * the other delivers error codes to the PlayerCallback after a delay. start() reads the URL stored
 * by setDataSource(url, isOnline), so that call comes first.
 */
package com.huawei.reader.common.player.impl;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.player.DataSourceHandler;
import com.huawei.reader.common.player.callback.PlayerCallback;
import com.huawei.reader.common.player.listener.AudioFocusHelper;
import com.huawei.reader.common.player.model.PlayerItemInfo;
import com.huawei.reader.common.player.model.PlayerStatus;
import com.huawei.reader.utils.handler.IHandlerProcessor;
import com.huawei.reader.utils.handler.WeakReferenceHandler;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * MediaPlayer封装
 *
 */
public class AndroidPlayer extends BasePlayer {
    /**
     * Static, so all instances share it. Guards playerStatus writes and reads, progress
     * scheduling, position queries and each progress tick.
     */
    public static final Object PLAYER_STATE_LOCK = new Object();

    /**
     * Engine error 'what' value that onError maps to callback code 138.
     */
    public static final int PLAY_ERR = -38;

    public static final String TAG = "Player_AndroidPlayer";

    public static final float VOLUME_FULL = 1.0f;

    public static final float VOLUME_HALF = 0.5f;

    /**
     * Delay in milliseconds, used both between progress ticks and before an error code is
     * delivered.
     */
    public static final int MSG_TIME_IDEAL = 300;

    /**
     * The only message mNotifyHandler acts on. Each one reports progress and schedules the next.
     */
    public static final int BUFFER_UPDATE_MSG = 1;

    public static final String PLAYER_HANDLER = "AndroidPlayer";

    /**
     * Static, shared by all instances and handed to AudioFocusHelper through getFocusHandler.
     * Codes 5, 11 and 12 reach handlers with empty bodies, and other codes are ignored.
     */
    public static WeakReferenceHandler weakReferenceHandler = new WeakReferenceHandler(new IHandlerProcessor() {
        @Override
        public void processMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    handleMessage5();
                    break;
                case 11:
                    handleMessage11();
                    break;
                case 12:
                    handleMessage12();
                    break;
                default:
                    break;
            }

        }

        private void handleMessage5() {
        }

        private void handleMessage11() {
        }

        private void handleMessage12() {
        }
    });

    /**
     * 当前播放器状态
     */
    public volatile PlayerStatus playerStatus = PlayerStatus.IDLE;

    /**
     * 播放器引擎
     */
    public MediaPlayer mediaPlayer;

    /**
     * Loads mUrl into the engine during start(). Supplied once by the constructor.
     */
    public DataSourceHandler mDataSourceHandler;

    /**
     * Set through setOnEventListener. Receives progress via bufferNotify, error codes via
     * errorNotify and completion via completionNotify.
     */
    public PlayerCallback onEventListener;

    /**
     * 播放器异常Handler
     */
    public Handler mErrorHandler;

    /**
     * 播放器通知Hander
     **/
    public Handler mNotifyHandler;

    /**
     * Started in the constructor. Its looper runs both mErrorHandler and mNotifyHandler, so
     * callbacks and progress run off the caller's thread.
     */
    public HandlerThread handlerThread;

    /**
     * 起播时间
     **/
    public int startPosition;

    /**
     * 缓存的播放总时长
     **/
    public int duration = 0;

    /**
     * Set by removeMsg and cleared only by an immediate sendMsg. While true, the progress loop
     * neither reports nor reschedules.
     */
    public volatile boolean isMsgNeedRemove = false;

    /**
     * True while the user drags the progress bar. It suppresses progress reports, and
     * syncPlayerState clears it after prepare or seek.
     */
    public volatile boolean isTrackTouch = false;

    /**
     * Set when a speed change arrives while the engine is not playing. doResume then applies the
     * stored speed preference and clears it.
     */
    public boolean speedChangedWhenPause = false;

    public String mUrl;

    public boolean mIsOnline;

    /**
     * When true, onPrepared leaves playback paused instead of starting it. isNeedPlay also uses it
     * to tell a user pause from an automatic one.
     */
    public boolean mIsRealPause;

    //子类监听系统播放状态
    public final ListenerHolder listenerHolder;

    /**
     * The handler thread must be started before createErrHandler and createNotifyHandler take its
     * looper. Otherwise Looper access would return null.
     */
    public AndroidPlayer(DataSourceHandler handler) {
        Logger.d(TAG, " AndroidPlayer");
        listenerHolder = new ListenerHolder(this);
        mDataSourceHandler = handler;
        AudioFocusHelper.getInstance().setAudioFocusListener(focusListener);
        handlerThread = new HandlerThread(PLAYER_HANDLER);
        handlerThread.start();
        createErrHandler();
        createNotifyHandler();
    }

    /**
     * Playback does not begin here. prepareAsync completes later in ListenerHolder.onPrepared,
     * which resumes or seeks. A URL that is not an existing file, or any exception, leads to
     * stop() and delayed error code 101.
     */
    @Override
    public void start(PlayerItemInfo playerItem) {
        Logger.i(TAG, "start play");
        try {
            if (playerItem == null) {
                Logger.e(TAG, "start error, playerItem is null");
                return;
            }

            setPlayerItem(playerItem);

            startPosition = playerItem.getStartSec();
            // Stops the old progress loop first so ticks cannot query the engine being replaced.
            removeMsg();
            checkMediaPlayer();

            setDataSource();

            setPlayerStatus(PlayerStatus.INITIALIZED);

            File file = new File(mUrl);
            if (file.exists()) {
                // On API 23 and up, applies the saved user speed (1.0 if none is stored) before
                // preparing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mediaPlayer.setPlaybackParams(
                        mediaPlayer.getPlaybackParams().setSpeed(SPStoreUtil
                            .getFloat("user_sp", "key_play_speed_setting", 1.0f)));
                }
                mediaPlayer.prepareAsync();
            } else {
                sendErrorMassage(101);
            }
        } catch (Exception e) {
            Logger.e(TAG, "start error ", e);
            stop();
            sendErrorMassage(101);
        }
    }

    /**
     * Only records the values. The engine receives them on the next start().
     */
    @Override
    public void setDataSource(String url, boolean isOnline) throws IOException {
        Logger.d(TAG, "setDataSource(String url)");
        mUrl = url;
        mIsOnline = isOnline;
    }

    @Override
    public void pause() {
        Logger.i(TAG, " do pause");
        doPause();
    }

    /**
     * Clearing the real-pause flag lets a prepare that is still pending start playback. doResume
     * itself acts only from PAUSED.
     */
    @Override
    public void resume(String chapterId) {
        Logger.i(TAG, " resume");
        setIsRealPause(false);
        doResume();
    }

    /**
     * Starting a drag stops the progress loop. Ending one does not restart it; a later prepare or
     * seek completion does, through syncPlayerState.
     */
    @Override
    public void setIsTrackTouch(boolean isTrackTouch) {
        this.isTrackTouch = isTrackTouch;
        Logger.i(TAG, "isTrackTouch : " + isTrackTouch);
        if (isTrackTouch) {
            removeMsg();
        }
    }

    /**
     * Returns false when no item is loaded or the chapter differs, and also outside STARTED or
     * PAUSED. On API 26 and up, SEEK_CLOSEST seeks to the nearest frame rather than a sync frame.
     * The actual resume happens in ListenerHolder.onSeekComplete.
     */
    @Override
    public boolean seekTo(String chapterId, int position) {
        Logger.i(TAG, " seekTo");

        PlayerItemInfo playerItem = getPlayerItem();
        if (null == playerItem || !StringUtils.isEqual(chapterId, playerItem.getChapterId())) {
            Logger.e(TAG, " seekTo error, chapterId is not equal");
            return false;
        }

        try {
            if (getPlayerStatus() == PlayerStatus.STARTED || getPlayerStatus() == PlayerStatus.PAUSED) {
                if (null != mediaPlayer) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(position);
                    }
                    notifyOnLoadSuccess();
                }
                return true;
            }
        } catch (Exception e) {
            Logger.e(TAG, "seekTo error", e);
        }

        return false;
    }

    /**
     * Clears progress, error and focus messages, stops the engine unless IDLE or ERROR, then frees
     * it and returns to IDLE. A later start() builds a new engine. Exceptions are only logged.
     */
    @Override
    public void release() {
        Logger.i(TAG, "do release");
        try {
            AudioFocusHelper.getInstance().releaseFocusIfNotLosingFocus();

            removeMsg();

            mErrorHandler.removeCallbacksAndMessages(null);
            AudioFocusHelper.getInstance().clearMessages();

            if (null != mediaPlayer) {
                if (getPlayerStatus() != PlayerStatus.IDLE && getPlayerStatus() != PlayerStatus.ERROR) {
                    doStop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }

            setPlayerStatus(PlayerStatus.IDLE);
            setIsRealPause(false);
        } catch (Exception e) {
            Logger.e(TAG, "release error, status is " + getPlayerStatus() + "exception :", e);
        }
    }

    /**
     * Does nothing below API 23 or without an engine. While not playing, only the flag is set, and
     * doResume later applies the stored preference rather than this argument.
     */
    @Override
    public void setPlaySpeed(float speed) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mediaPlayer == null) {
                return;
            }

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } else {
                speedChangedWhenPause = true;
            }
        } catch (IllegalArgumentException illExcep) {
            Logger.e(TAG, "play params is not supported");
        } catch (IllegalStateException illExcep) {
            Logger.e(TAG, "the internal player engine has not been initialized or has been released.");
        }
    }

    /**
     * Acts only from STARTED. Status becomes PAUSED before the seek, and the engine is paused in
     * the seek-complete callback. That one-shot listener replaces listenerHolder as this engine's
     * seek listener until checkMediaPlayer creates a new engine.
     */
    public void seekAndPause(int position) {
        Logger.d(TAG, "seekAndPause");
        try {
            if (getPlayerStatus() != PlayerStatus.STARTED) {
                return;
            }

            setPlayerStatus(PlayerStatus.PAUSED);

            if (isPlaying()) {
                mediaPlayer.seekTo(position);
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        Logger.d(TAG, "do seek and pause");
                        removeMsg();
                        mediaPlayer.pause();
                    }
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "seekAndPause", e);
        }
    }

    /**
     * Runs on the background thread. Codes 100, 101, 138 and 901 go to errorNotify with duration
     * in arg1 and position in arg2; any other code is just logged.
     */
    private void createErrHandler() {
        mErrorHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Logger.i(TAG, "mErrorHandler handleMessage");
                switch (msg.what) {
                    case 100:
                    case 101:
                    case 138:
                    case 901:
                        onEventListener.errorNotify(msg.what, msg.arg1, msg.arg2);
                        break;
                    default:
                        Logger.i(TAG, "other msg");
                        break;
                }
            }
        };
    }

    /**
     * Duration and position are read before stop(), because stop() resets the engine and
     * getCurrentPosition returns 0 outside STARTED. The message is then delivered after 300 ms.
     */
    private void sendErrorMassage(int what) {
        Message errorMsg = mErrorHandler.obtainMessage(what);
        errorMsg.arg1 = getDuration();
        errorMsg.arg2 = getCurrentPosition();
        stop();
        mErrorHandler.sendMessageDelayed(errorMsg, MSG_TIME_IDEAL);
    }

    /**
     * Each tick reports only while the engine plays, status is STARTED, the loop is enabled and no
     * drag is active. It then reschedules itself 300 ms later. If any check fails, the loop ends
     * until sendMsg(true). Example: position 12000, duration 60000 gives bufferNotify(60000,
     * 12000).
     */
    private void createNotifyHandler() {
        mNotifyHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (PLAYER_STATE_LOCK) {
                    switch (msg.what) {
                        case BUFFER_UPDATE_MSG:
                            if (isPlaying() && getPlayerStatus() == PlayerStatus.STARTED && !isMsgNeedRemove
                                && !isTrackTouch) {
                                int position = getCurrentPosition();
                                int totalTime = getDuration();
                                // A zero position or duration skips the report, but the loop still
                                // continues.
                                if (position > 0 && totalTime > 0) {
                                    if (null != onEventListener) {
                                        onEventListener.bufferNotify(totalTime, position);
                                    }
                                    notifyOnBufferUpdate(position, totalTime);

                                }
                                sendMsg(false);
                            }
                            break;
                        default:
                            Logger.e(TAG, "other msg");
                            break;
                    }
                }
            }
        };
    }

    public void setOnEventListener(PlayerCallback onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Returns false in IDLE or ERROR without touching the engine, and also when the engine throws.
     */
    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        if ((getPlayerStatus() != PlayerStatus.IDLE) && (getPlayerStatus() != PlayerStatus.ERROR)) {
            try {
                if ((null != mediaPlayer) && (mediaPlayer.isPlaying())) {
                    isPlaying = true;
                }
            } catch (Exception e) {
                Logger.e(TAG, "isPlaying error state: " + getPlayerStatus(), e);
            }
        }
        return isPlaying;
    }

    /**
     * Reports 0 in every status except STARTED, including PAUSED, and after any engine exception.
     */
    @Override
    public int getCurrentPosition() {
        synchronized (PLAYER_STATE_LOCK) {
            try {
                if (null != mediaPlayer && getPlayerStatus() == PlayerStatus.STARTED) {
                    return mediaPlayer.getCurrentPosition();
                }
            } catch (Exception e) {
                Logger.e(TAG, "getCurrentPosition error", e);
            }
            return 0;
        }
    }

    /**
     * Resets the cached duration for the new source. Registers listenerHolder for every callback
     * except buffering, which onPrepared attaches.
     */
    private MediaPlayer createMediaPlayer() {
        Logger.d(TAG, "createMediaPlayer");
        duration = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setOnSeekCompleteListener(listenerHolder);
        mediaPlayer.setOnPreparedListener(listenerHolder);
        mediaPlayer.setOnCompletionListener(listenerHolder);
        mediaPlayer.setOnInfoListener(listenerHolder);
        mediaPlayer.setOnErrorListener(listenerHolder);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return mediaPlayer;
    }

    /**
     * Caches the first positive value read in STARTED. A non-positive engine result is returned
     * but not cached, so the next call reads the engine again.
     */
    @Override
    public int getDuration() {
        try {
            if (duration > 0) {
                return duration;
            }
            if (null != mediaPlayer && getPlayerStatus() == PlayerStatus.STARTED) {
                duration = mediaPlayer.getDuration();
                return duration;
            }
        } catch (Exception e) {
            Logger.e(TAG, "getDuration error", e);
        }
        return 0;
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        synchronized (PLAYER_STATE_LOCK) {
            return playerStatus;
        }
    }

    /**
     * 发送通知
     */
    private void sendMsg(boolean isImmediate) {
        synchronized (PLAYER_STATE_LOCK) {
            if (isImmediate) {
                mNotifyHandler.sendEmptyMessage(BUFFER_UPDATE_MSG);
                isMsgNeedRemove = false;
            } else if (!isMsgNeedRemove) {
                mNotifyHandler.sendEmptyMessageDelayed(BUFFER_UPDATE_MSG, MSG_TIME_IDEAL);
            } else {
                Logger.e(TAG, "sendMsg error");
            }
        }
    }

    /**
     * Disables the loop and drops every pending notify message, including any delayed tick.
     */
    private void removeMsg() {
        synchronized (PLAYER_STATE_LOCK) {
            isMsgNeedRemove = true;
            mNotifyHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * ListenerHolder作为弱引用适配器
     *
     */
    public static class ListenerHolder
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {
        /**
         * Weak so the engine's listener registrations do not keep the player reachable.
         */
        public final WeakReference<AndroidPlayer> playerRef;

        public ListenerHolder(AndroidPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        /**
         * Clears any drag, drops stale ticks and restarts the progress loop immediately. Used
         * after prepare and after each seek.
         */
        private void syncPlayerState(@NonNull AndroidPlayer playerRef) {
            playerRef.setIsTrackTouch(false);
            playerRef.removeMsg();
            playerRef.sendMsg(true);
        }

        /**
         * Only logs. It does not forward buffering progress.
         */
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Logger.d(TAG, "onBufferingUpdate");
            ListenerHolder listenerHolde = this;
            AndroidPlayer player = listenerHolde.playerRef.get();
            if (player == null) {
                Logger.e(TAG, "onBufferingUpdate error player is null");
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.d(TAG, "onCompletion");
            ListenerHolder listenerHolde = this;
            AndroidPlayer player = listenerHolde.playerRef.get();
            if (player == null) {
                Logger.e(TAG, "onCompletion error player is null");
                return;
            }

            player.onCompletion(mp);
        }

        /**
         * Returning true when the player is gone marks the error as handled, so MediaPlayer does
         * not go on to call onCompletion.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.d(TAG, "onError");

            ListenerHolder listenerHolde = this;
            AndroidPlayer player = listenerHolde.playerRef.get();
            if (player == null) {
                Logger.e(TAG, "onError error player is null");
                return true;
            }
            return player.onError(mp, what, extra);
        }

        /**
         * Consumes every info event without acting on it.
         */
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger.d(TAG, "onInfo");
            return true;
        }

        /**
         * Restarts the loop before handing over. It passes itself as the buffering listener for
         * onPrepared to attach.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            Logger.d(TAG, "onPrepared");
            ListenerHolder listenerHolde = this;
            AndroidPlayer player = listenerHolde.playerRef.get();
            if (player == null) {
                return;
            }

            syncPlayerState(player);

            Logger.i(TAG, "onPrepared : " + player.isTrackTouch);

            player.onPrepared(this, mp);
        }

        /**
         * Every seek finished through this listener resumes playback. doResume ignores it unless
         * status is PAUSED.
         */
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Logger.d(TAG, "do seek and resume");

            ListenerHolder listenerHolde = this;
            AndroidPlayer player = listenerHolde.playerRef.get();
            if (player == null) {
                Logger.e(TAG, "onSeekComplete error player is null");
                return;
            }
            syncPlayerState(player);

            Logger.i(TAG, "onSeekComplete : " + player.isTrackTouch);

            player.doResume();
        }
    }

    public AudioFocusHelper.AudioFocusCallback focusListener = new AudioFocusHelper.AudioFocusCallback() {
        // Remembers whether playback was active at the most recent focus loss.
        private boolean resumeOnFocusGain = false;

        @Override
        public void onAudioFocusChange(boolean isFocusGain) {
            if (isFocusGain) {
                setVolume(VOLUME_FULL, VOLUME_FULL);
                PlayerItemInfo playerItem = AndroidPlayer.this.getPlayerItem();
                if (playerItem != null && resumeOnFocusGain) {
                    resume(playerItem.getChapterId());
                }
            } else {
                // Playback resumes on focus gain only if it was playing when focus was lost.
                // Ducking halves the volume, and a focus gain restores it to full.
                resumeOnFocusGain = isPlaying();
                pause();
            }
        }

        @Override
        public boolean isAudioPlaying() {
            return isPlaying();
        }

        @Override
        public WeakReferenceHandler getFocusHandler() {
            return weakReferenceHandler;
        }

        @Override
        public void onAudioFocusLossDuck() {
            setVolume(VOLUME_HALF, VOLUME_HALF);
        }
    };

    /**
     * Writes under the shared lock so they are ordered with progress ticks and position reads.
     */
    public void setPlayerStatus(PlayerStatus mPlayerStatus) {
        synchronized (PLAYER_STATE_LOCK) {
            Logger.d(TAG, "setPlayerStatus " + mPlayerStatus);
            this.playerStatus = mPlayerStatus;
        }
    }

    /**
     * Always leaves a newly created engine in mediaPlayer. An old engine is stopped only when
     * STARTED, then released, and failures are logged but do not block the replacement.
     */
    private void checkMediaPlayer() {
        Logger.d(TAG, "checkMediaPlayer");
        if (mediaPlayer == null) {
            createMediaPlayer();
        } else {
            try {
                if (getPlayerStatus() == PlayerStatus.STARTED) {
                    doStop();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                Logger.e(TAG, "release error", e);
            }
            mediaPlayer = null;
            createMediaPlayer();
        }
    }

    private void doStop() {
        try {
            mediaPlayer.stop();
        } catch (Exception e) {
            Logger.e(TAG, "stop error, status is " + getPlayerStatus() + "exception :", e);
        }
    }

    /**
     * Releases focus and halts the progress loop. Only from STARTED does it move to ERROR and
     * reset the engine; isNeedPlay treats ERROR as still wanting playback.
     */
    private void stop() {
        Logger.i(TAG, " do stop");
        try {
            AudioFocusHelper.getInstance().releaseAudioFocus();
            removeMsg();

            if (getPlayerStatus() == PlayerStatus.STARTED) {
                setPlayerStatus(PlayerStatus.ERROR);
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "stop error", e);
        }
    }

    /**
     * An empty URL leaves the engine without a source. Errors are logged and swallowed, so start()
     * still sets INITIALIZED and goes on to the file check.
     */
    private void setDataSource() throws IOException {
        Logger.d(TAG, "setDataSource");

        try {
            if (StringUtils.isEmpty(mUrl)) {
                return;
            }
            mDataSourceHandler.setDataSource(mediaPlayer, mUrl, mIsOnline);
            setPlayerStatus(PlayerStatus.INITIALIZED);
        } catch (Exception e) {
            Logger.e(TAG, "setDataSource error", e);
        }
    }

    private void doPause() {
        Logger.d(TAG, " do doPause");
        pause(true);
    }

    /**
     * Listeners are notified whenever isNeedNotify is true, even if nothing is playing. Status
     * becomes PAUSED only from STARTED, and the engine is paused only if it is actually playing.
     */
    public void pause(boolean isNeedNotify) {
        Logger.i(TAG, "pause: " + isNeedNotify);
        try {
            removeMsg();
            if (isNeedNotify) {
                notifyOnPause();
            }
            if (getPlayerStatus() != PlayerStatus.STARTED) {
                return;
            }

            if (isPlaying()) {
                mediaPlayer.pause();
            }

            setPlayerStatus(PlayerStatus.PAUSED);
        } catch (Exception e) {
            Logger.e(TAG, "do pause error ");
        }
    }

    private void entryResumeState() {
        Logger.d(TAG, "entryResumeState");
        setPlayerStatus(PlayerStatus.STARTED);
        setIsRealPause(false);
    }

    /**
     * Audio focus is requested on every call, even when the status check below then returns.
     * Resuming happens only from PAUSED with an engine that is not playing. It sets STARTED,
     * restarts the loop and reports load success.
     */
    private void doResume() {
        Logger.d(TAG, "doResume");

        try {
            AudioFocusHelper.getInstance().requestAudioFocus();
            if (getPlayerStatus() != PlayerStatus.PAUSED) {
                return;
            }

            Logger.d(TAG, "do resume");

            if (!isPlaying() && mediaPlayer != null) {
                // With a deferred speed change, the speed is applied through setPlaybackParams
                // instead of start(). With a nonzero speed, that call also resumes a prepared or
                // paused MediaPlayer.
                if (speedChangedWhenPause && Build.VERSION.SDK_INT >= 23) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams()
                        .setSpeed(SPStoreUtil.getFloat("user_sp", "key_play_speed_setting", 1.0f)));
                    speedChangedWhenPause = false;
                } else {
                    mediaPlayer.start();
                }
                entryResumeState();
                sendMsg(true);
                notifyOnLoadSuccess();
            }
        } catch (Exception e) {
            Logger.e(TAG, "doResume error", e);
        }
    }

    /**
     * release() runs first, so status is IDLE before anyone is notified. A callback returning true
     * suppresses notifyOnCompletion.
     */
    public void onCompletion(MediaPlayer mp) {
        Logger.d(TAG, "onCompletion");

        release();

        if (onEventListener != null && onEventListener.completionNotify()) {
            Logger.i(TAG, " onEventListener.completionNotify() is true");
        } else {
            notifyOnCompletion();
        }
    }

    /**
     * Maps engine errors to callback codes: server died gives 100, PLAY_ERR gives 138, and unknown
     * or anything else gives 901. Returning true keeps MediaPlayer from also calling onCompletion.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.e(TAG, "onError what = " + what + " extra = " + extra);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                sendErrorMassage(100);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                sendErrorMassage(901);
                break;
            case PLAY_ERR:
                sendErrorMassage(138);
                break;
            default:
                sendErrorMassage(901);
                break;
        }

        return true;
    }

    /**
     * Without a real pause, status is set to PAUSED so seekTo and doResume accept it. A nonzero
     * startPosition seeks, and onSeekComplete then resumes; zero resumes at once. With a real
     * pause, status is set to STARTED so doPause can move it to PAUSED.
     */
    public void onPrepared(MediaPlayer.OnBufferingUpdateListener updateListener, MediaPlayer mp) {
        Logger.i(TAG, "onPrepared");

        try {
            if (mediaPlayer != null) {
                mediaPlayer.setOnBufferingUpdateListener(updateListener);

                if (!mIsRealPause) {
                    setPlayerStatus(PlayerStatus.PAUSED);
                    if (startPosition != 0) {
                        PlayerItemInfo playerItem = getPlayerItem();
                        if (null != playerItem) {
                            seekTo(playerItem.getChapterId(), startPosition);
                            notifyOnLoadSuccess();
                        }
                    } else {
                        doResume();
                    }
                } else {
                    setPlayerStatus(PlayerStatus.STARTED);
                    doPause();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "onPrepared error", e);
        }
    }

    public void setIsRealPause(boolean isRealPause) {
        Logger.d(TAG, "setIsRealPause");
        mIsRealPause = isRealPause;
    }

    /**
     * True when playing, after an error stop, or when paused without a user pause. A user pause
     * (mIsRealPause) makes PAUSED return false.
     */
    public boolean isNeedPlay() {
        PlayerStatus playerStatus = getPlayerStatus();
        return playerStatus == PlayerStatus.STARTED || playerStatus == PlayerStatus.ERROR || (
            playerStatus == PlayerStatus.PAUSED && !mIsRealPause);
    }

    /**
     * Ignored when no engine exists, so the ducked or full volume is not remembered for the next
     * engine.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }
}
