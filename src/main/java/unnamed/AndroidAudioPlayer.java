/*
 * Plays one audio item at a time through an Android MediaPlayer. start() stores the item, builds a
 * fresh player, hands the source to a cache callback and prepares it asynchronously. MediaListener
 * passes player events back through a weak reference: onPrepared either seeks to the item's start
 * second or resumes, and every seek completion resumes. A background HandlerThread runs two
 * handlers. One polls progress every 300 ms while playing; the other delivers error codes after a
 * 300 ms delay. playerStatus and messagesBlocked are changed under LOCK, and trace-id checks drop
 * messages left over from an item that has since been replaced; an audio-focus callback pauses,
 * resumes or lowers the volume.
 */
package unnamed;

import com.huawei.hvi.ability.util.UrlUtils;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import com.huawei.hvi.ability.component.log.Logger;

public class AndroidAudioPlayer extends BasePlayer {

    private static final String TAG = "ReaderCommon_Audio_Player_AndroidPlayer";

    /**
     * Static, so every instance shares this one monitor; it guards playerStatus, messagesBlocked
     * and the progress tick, and Java monitors are reentrant, so getters that take it again inside
     * a held block do not deadlock.
     */
    public static final Object LOCK = new Object();

    /**
     * Set by cancelPendingMessages and cleared only by a forced sendProgressMessage; while true,
     * non-forced reschedules are refused and ticks return early.
     */
    public volatile boolean messagesBlocked = false;

    // Focus messages 5, 11 and 12 need no handling here.
    public static WeakMessageHandler MESSAGE_HANDLER = new WeakMessageHandler(new HandlerCallback() {
        // Returned by the focus callback's getFocusHandler; because it is static, one handler
        // serves every player instance.
        @Override
        public void processMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    onMessageType11();
                    break;

                case 5:
                    onMessageType5();
                    break;

                case 12:
                    onMessageType12();
                    break;

                default:
                    break;
            }
        }

        private void onMessageType11() {
        }

        private void onMessageType5() {
        }

        private void onMessageType12() {
        }
    });

    /**
     * May be null, and each use checks for that; a true result from its completionNotify
     * suppresses notifyCompletion.
     */
    public AudioPlayer.PlayerListener eventListener;

    /**
     * Null before the first start and after release; prepareMediaPlayer replaces it on every
     * start.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Set to TRIAL or NORMAL by onCompletion and read through getCompletionFlag.
     */
    public LicenseMode completionFlag;

    /**
     * Stored by setDataSource and passed to the cache callback; start also checks this file's
     * existence for trial items.
     */
    public String localPath;

    public String fileName;

    public String cacheKey;

    /**
     * Copied from the item on start; a nonzero value makes onPrepared seek before resuming instead
     * of resuming at once.
     */
    public int startSec;

    /**
     * While true, progress ticks return without reporting; onPrepared and onSeekComplete clear it
     * through setIsTrackTouch(false).
     */
    public volatile boolean trackTouching = false;

    /**
     * Set when a speed change arrives while not playing; doResume consumes it on API 23 and above.
     */
    public boolean speedPending = false;


    /**
     * typeListener is created before any MediaPlayer so createMediaPlayer can register it, and the
     * thread must be started before getLooper is called for the error and progress handlers.
     */
    public AndroidAudioPlayer(MediaSourceCallback listen) {
        Logger.d(TAG, " AndroidPlayer");
        typeListener = new MediaListener(this);
        cacheListener = listen;
        AudioFocusHelper.getInstance().setAudioFocusListener(AUDIO_FOCUS_LISTENER);
        handlerThread = new HandlerThread("AndroidPlayer");
        handlerThread.start();
        createErrorHandler();
        progressHandler = new ProgressHandler(handlerThread.getLooper());
    }

    /**
     * Restarts playback on systems below level 21.
     */
    private void restartForLegacySdk() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Pauses without notifying listeners, then start() rebuilds the MediaPlayer for the
            // same item and book, so playback begins again from the item's stored start second.
            pause(false);
            start(getPlayerItem(), getBookInfo());
        }
    }

    /**
     * The flag and the queue clear happen under LOCK so a tick running in handleMessage, which
     * holds the same lock, cannot reschedule itself between the two steps.
     */
    private void cancelPendingMessages() {
        synchronized (LOCK) {
            messagesBlocked = true;
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns early on an empty url, leaving the status unchanged. Trial items read the local file
     * and pass chapter size times 1024 as a long, so a size of 300 gives 307200 without int
     * overflow. Exceptions are only logged, so start still goes on to prepare. trialSource records
     * which branch ran and is what isTrialSource reports.
     */
    private void applyDataSource() {
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            if (TrialPlayUtil.isTrial(getPlayerItem())) {
                cacheListener.setTrialDataSource(mediaPlayer, localPath, fileName, cacheKey, getPlayerItem().getChapterSize() * 1024L);
                trialSource = true;
            } else {
                cacheListener.setDataSource(mediaPlayer, url, localPath, fileName, cacheKey, decryptFlag);
                trialSource = false;
            }
            setPlayerStatus(PlayerState2.INITIALIZED);
        } catch (Exception e) {
            Logger.e(TAG, "setDataSource error", e);
        }
    }

    /**
     * Used when start throws. Only a STARTED player is reset, and it is marked ERROR, a state that
     * isNeedPlay counts as wanting playback.
     */
    private void stopPlayback() {
        Logger.i(TAG, " do stop");
        try {
            AudioFocusHelper.getInstance().releaseAudioFocus();
            cancelPendingMessages();
            if (getPlayerStatus() == PlayerState2.STARTED) {
                setPlayerStatus(PlayerState2.ERROR);
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "stop error", e);
        }
    }

    /**
     * Runs on a pool thread from setPlaySpeed; the current params are read first so only the speed
     * changes. The restart check is posted to the main thread.
     */
    private void applySpeed(float speed) {
        PlaybackParams params = mediaPlayer.getPlaybackParams();
        params.setSpeed(speed);
        mediaPlayer.setPlaybackParams(params);
        ThreadPoolUtil.postToMain(AndroidAudioPlayer.this::restartForLegacySdk);
    }

    /**
     * Duration and position are read before release(), which nulls mediaPlayer, after which
     * getCurrentPosition would return 0. release() also clears the error handler's queue, so the
     * message has to be sent after it or it would be removed. The trace id lets the error handler
     * drop the message if another item starts within the 300 ms delay.
     */
    private void sendErrorMessage(int msgWhat) {
        Message msg = handler.obtainMessage(msgWhat);
        msg.arg1 = getDuration();
        msg.arg2 = getCurrentPosition();
        if (getPlayerItem() != null) {
            msg.obj = getPlayerItem().getTraceId();
        }
        release();
        handler.sendMessageDelayed(msg, 300L);
    }

    /**
     * Pauses on focus loss and resumes on focus gain if playback was active before.
     */
    public AudioFocusHelper.AudioFocusCallback AUDIO_FOCUS_LISTENER = new AudioFocusHelper.AudioFocusCallback() {
        // Records whether playback was running when focus was lost; nothing resets it after a
        // resume, and only the next loss overwrites it.
        public boolean resumeAfterFocusLoss = false;

        @Override
        public WeakMessageHandler getFocusHandler() {
            return MESSAGE_HANDLER;
        }

        @Override
        public boolean isAudioPlaying() {
            return AndroidAudioPlayer.this.isPlaying();
        }

        @Override
        public void onAudioFocusChange(boolean focusGain) {
            if (focusGain) {
                // Full volume is restored before the resume check, undoing a 0.5 duck even when
                // playback stays paused.
                AndroidAudioPlayer.this.setVolume(1.0f, 1.0f);
                ChapterInfo playingChapter = getPlayerItem();
                if (playingChapter != null && resumeAfterFocusLoss) {
                    AndroidAudioPlayer.this.resume(playingChapter.getChapterId());
                }
            } else {
                // Sampled before pause(), because afterwards isPlaying reports false.
                resumeAfterFocusLoss = AndroidAudioPlayer.this.isPlaying();
                AndroidAudioPlayer.this.pause();
            }
        }

        @Override
        public void onAudioFocusLossDuck() {
            AndroidAudioPlayer.this.setVolume(0.5f, 0.5f);
        }
    };

    /**
     * One instance receives all MediaPlayer callbacks registered in createMediaPlayer and is also
     * passed as the buffering listener in onPrepared.
     */
    public final MediaListener typeListener;

    private void setCompletionFlag(LicenseMode completion) {
        completionFlag = completion;
    }

    /**
     * A forced call sends tick 1 at once and reopens the loop by clearing messagesBlocked;
     * otherwise the next tick is queued 300 ms ahead unless blocked. The current item's trace id
     * is stored on the handler each time, so ticks for a replaced item are dropped. Nothing
     * happens without an item.
     */
    private void sendProgressMessage(boolean force) {
        synchronized (LOCK) {
            PlayerItem playItem = getPlayerItem();
            if (playItem == null) {
                return;
            }
            if (force) {
                progressHandler.setTraceId(playItem.getTraceId());
                progressHandler.sendEmptyMessage(1);
                messagesBlocked = false;
            } else if (!messagesBlocked) {
                progressHandler.setTraceId(playItem.getTraceId());
                progressHandler.sendEmptyMessageDelayed(1, 300L);
            } else {
                Logger.e(TAG, "sendMsg error");
            }
        }
    }

    public ProgressHandler progressHandler;

    /**
     * Gives each start a new MediaPlayer: an existing one is stopped if STARTED, then released and
     * replaced. A failed release is logged and replacement still happens; createMediaPlayer
     * assigns the field itself.
     */
    private void prepareMediaPlayer() {
        Logger.d(TAG, "checkMediaPlayer");
        if (mediaPlayer == null) {
            mediaPlayer = createMediaPlayer();
        } else {
            try {
                PlayerState2 status = getPlayerStatus();
                Logger.i(TAG, "checkMediaPlayer, playerStatus = " + status);
                if (status == PlayerState2.STARTED) {
                    stopMediaPlayer();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                Logger.e(TAG, "release error", e);
            }

            mediaPlayer = null;
            createMediaPlayer();
        }

    }

    private void doPause() {
        Logger.d(TAG, " do doPause");
        pause(true);
    }

    /**
     * When the status is not PAUSE, this only restarts progress ticks. From PAUSE, a pending speed
     * on API 23+ is applied through setPlaybackParams and start() is not called in that branch.
     * The stored speed is a percentage: 150 gives 1.5f, and the default of 100 gives 1.0f. Only
     * the start() branch posts the refresh event.
     */
    private void doResume() {
        Logger.d(TAG, "doResume");

        try {
            AudioFocusHelper.getInstance().requestAudioFocus();
            if (this.getPlayerStatus() != PlayerState2.PAUSE) {
                this.sendProgressMessage(true);
                Logger.d(TAG, "doResume: no pause status");
                return;
            }

            Logger.d(TAG, "do resume");
            // Already playing or no player: returns without marking STARTED or restarting ticks.
            if (this.isPlaying() || this.mediaPlayer == null) {
                return;
            }

            PlaybackTimer.getInstance().setStartTime();
            boolean isApiLevel23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            if (this.speedPending && isApiLevel23) {
                PlaybackParams params = this.mediaPlayer.getPlaybackParams();
                params.setSpeed((float) SpUtils.getInt("user_sp", "key_play_speed_setting", 100) / 100.0F);
                this.mediaPlayer.setPlaybackParams(params);
                this.speedPending = false;
            } else {
                Logger.i(TAG, "ready to play ");
                this.mediaPlayer.start();
                DefaultHolder.getInstance().getPublisher().post(new EventMessage().setAction("refresh_secord_operate"));
            }

            // Status must be STARTED before the forced tick, because handleMessage drops ticks in
            // any other state.
            enterResumeState();
            sendProgressMessage(true);
            notifyResumed();
        } catch (Exception e) {
            Logger.e(TAG, "doResume error", e);
        }

    }

    /**
     * Resets the cached duration so getDuration reads the new source. Seek-complete, prepared,
     * completion, info and error go to typeListener; buffering is added later in onPrepared. Any
     * seek listener installed by seekAndPause is dropped when the next start builds a new player.
     */
    private MediaPlayer createMediaPlayer() {
        Logger.d(TAG, "createMediaPlayer");
        duration = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setOnSeekCompleteListener(typeListener);
        mediaPlayer.setOnPreparedListener(typeListener);
        mediaPlayer.setOnCompletionListener(typeListener);
        mediaPlayer.setOnInfoListener(typeListener);
        mediaPlayer.setOnErrorListener(typeListener);
        mediaPlayer.setAudioStreamType(3);

        return mediaPlayer;
    }

    /**
     * Stop failures are logged with the current status and not rethrown, so release and
     * prepareMediaPlayer continue.
     */
    private void stopMediaPlayer() {
        try {
            mediaPlayer.stop();
        } catch (Exception e) {
            Logger.e(TAG, "stop error, status is " + getPlayerStatus() + " exception :", e);
        }

    }

    private void enterResumeState() {
        Logger.d(TAG, "entryResumeState");
        setPlayerStatus(PlayerState2.STARTED);
        setIsRealPause(false);
    }

    @Override
    public void forcePauseWithNotify() {
        pause(true);
    }

    @Override
    public LicenseMode getCompletionFlag() {
        return completionFlag;
    }

    /**
     * Returns 0 in every state except STARTED, including PAUSE, and also when the player throws.
     */
    @Override
    public int getCurrentPosition() {
        synchronized (LOCK) {
            try {
                if (mediaPlayer == null || getPlayerStatus() != PlayerState2.STARTED) {
                    return 0;
                }
                return mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                Logger.e(TAG, "getCurrentPosition error", e);
                return 0;
            }
        }
    }

    /**
     * Caches the first positive duration until createMediaPlayer resets it. While the cache is 0,
     * the player is read only in STARTED; a non-positive read is stored but read again on the next
     * call.
     */
    @Override
    public int getDuration() {
        try {
            if (duration > 0) {
                return duration;
            }
            if (mediaPlayer != null && getPlayerStatus() == PlayerState2.STARTED) {
                duration = mediaPlayer.getDuration();
                return duration;
            }
        } catch (Exception e) {
            Logger.e(TAG, "getDuration error", e);
        }
        return 0;
    }

    @Override
    public PlayerState2 getPlayerStatus() {
        synchronized (LOCK) {
            return playerStatus;
        }
    }

    /**
     * && binds tighter than ||: STARTED and ERROR give true, PAUSE gives true only when
     * isRealPause is false, and every other state gives false.
     */
    public boolean isNeedPlay() {
        PlayerState2 status = getPlayerStatus();
        return status == PlayerState2.STARTED || status == PlayerState2.ERROR || status == PlayerState2.PAUSE && !isRealPause;
    }

    /**
     * IDLE, ERROR and END return false without touching the MediaPlayer; otherwise the player is
     * asked, and an exception counts as not playing.
     */
    @Override
    public boolean isPlaying() {
        boolean playing;
        synchronized (LOCK) {
            PlayerState2 status = this.getPlayerStatus();
            playing = false;
            if (status == PlayerState2.IDLE || this.getPlayerStatus() == PlayerState2.ERROR || this.getPlayerStatus() == PlayerState2.END) {
                return false;
            }
            try {
                if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                    playing = true;
                }
            } catch (Exception e) {
                Logger.e(TAG, "isPlaying error, playerStatus = " + this.getPlayerStatus(), e);
            }
        }
        return playing;
    }

    @Override
    public boolean isTrialSource() {
        return trialSource;
    }

    /**
     * Forwarded to the cache callback when one is set; otherwise ignored.
     */
    public void onCacheAvailable(String url, String localPath, String cacheKey, int percentsAvailable, boolean isReadCache) {
        if (cacheListener != null) {
            cacheListener.onCacheAvailable(url, localPath, cacheKey, percentsAvailable, isReadCache);
        }
    }

    /**
     * A trial completion keeps the player; a full completion releases it before listeners hear of
     * it. MediaListener has already moved the item's start second to the end.
     */
    public void onCompletion(MediaPlayer mp) {
        PlayerItem playItem = getPlayerItem();
        boolean isTrial = TrialPlayUtil.isTrial(playItem);
        Logger.i(TAG, "onCompletion\uff0c trial = " + isTrial);
        if (isTrial) {
            setCompletionFlag(LicenseMode.TRIAL);
        } else {
            setCompletionFlag(LicenseMode.NORMAL);
            release();
        }

        if (eventListener != null && playItem != null && eventListener.completionNotify(playItem.getTraceId())) {
            Logger.i(TAG, " onEventListener.completionNotify() is true");
        } else {
            notifyCompletion();
        }
    }

    /**
     * Maps -38 to 138, 100 to 100 and anything else to 901. Returning true tells MediaPlayer the
     * error was handled, so OnCompletion is not called for it.
     */
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Logger.e(TAG, "onError ErrorCode: " + framework_err + " ExtraCode: " + impl_err);
        if (framework_err != -38) {
            if (framework_err != 100) {
                sendErrorMessage(901);
            } else {
                sendErrorMessage(100);
            }
        } else {
            sendErrorMessage(138);
        }

        return true;
    }

    /**
     * Without a real pause, the status is set to PAUSE first so that doResume's PAUSE check and
     * seekTo's state check both pass. A nonzero startSec seeks, and MediaListener.onSeekComplete
     * then resumes. With a real pause, the status is set to STARTED so that pause(true) passes its
     * STARTED check and ends in PAUSE with a notification.
     */
    public void onPrepared(MediaPlayer.OnBufferingUpdateListener bufferingListener, MediaPlayer mp) {
        Logger.i(TAG, "onPrepared");

        try {
            if (mediaPlayer != null) {
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                if (!isRealPause) {
                    setPlayerStatus(PlayerState2.PAUSE);
                    if (startSec != 0) {
                        ChapterInfo playingChapter = getPlayerItem();
                        if (playingChapter != null) {
                            seekTo(playingChapter.getChapterId(), startSec);
                        }
                    } else {
                        doResume();
                    }
                } else {
                    setPlayerStatus(PlayerState2.STARTED);
                    doPause();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "onPrepared error", e);
        }

    }

    @Override
    public void pause() {
        Logger.i(TAG, " do pause");
        doPause();
    }

    /**
     * Ticks and queued errors are cleared first. Listeners hear a pause only if the player was
     * still playing. The player is stopped unless IDLE or ERROR, then released and nulled, and the
     * status ends at IDLE with isRealPause cleared. Exceptions are logged.
     */
    @Override
    public void release() {
        Logger.i(TAG, "do release");

        try {
            AudioFocusHelper.getInstance().releaseFocusIfNotLosingFocus();
            cancelPendingMessages();
            handler.removeCallbacksAndMessages(null);
            if (isPlaying()) {
                notifyPaused();
            }

            AudioFocusHelper.getInstance().clearMessages();
            if (mediaPlayer != null) {
                if (getPlayerStatus() != PlayerState2.IDLE && getPlayerStatus() != PlayerState2.ERROR) {
                    stopMediaPlayer();
                }

                mediaPlayer.release();
                mediaPlayer = null;
            }

            setPlayerStatus(PlayerState2.IDLE);
            setIsRealPause(false);
        } catch (Exception e) {
            Logger.e(TAG, "release error, status is " + getPlayerStatus() + "exception :", e);
        }

    }

    @Override
    public void resume(String chapterId) {
        Logger.i(TAG, " resume");

        // Clearing the real-pause mark first means a later onPrepared will play instead of
        // pausing.
        setIsRealPause(false);
        doResume();
    }

    /**
     * Acts only from STARTED, and the status becomes PAUSE before the seek. The seek is made only
     * if the MediaPlayer is playing. The listener installed here replaces typeListener's seek
     * handler, so this seek, and later seeks on the same MediaPlayer, pause instead of resuming.
     */
    public void seekAndPause(int seekTo) {
        Logger.d(TAG, "seekAndPause");

        try {
            if (getPlayerStatus() != PlayerState2.STARTED) {
                return;
            }

            setPlayerStatus(PlayerState2.PAUSE);
            if (isPlaying()) {
                mediaPlayer.seekTo(seekTo);
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        Logger.d(TAG, "do seek and pause");
                        AndroidAudioPlayer.this.cancelPendingMessages();
                        mediaPlayer.pause();
                    }
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "seekAndPause", e);
        }

    }

    /**
     * Refused when chapterId is not the current item's or the status is neither STARTED nor PAUSE.
     * Returns true even when there is no player. On API 26+ the two-argument seekTo is used with
     * mode 3; completion normally reaches MediaListener.onSeekComplete, which resumes.
     */
    @Override
    public boolean seekTo(String chapterId, int seekTo) {
        Logger.i(TAG, " seekTo");
        ChapterInfo playingChapter = getPlayerItem();
        if (playingChapter != null && StringUtils.isEqual(chapterId, playingChapter.getChapterId())) {
            try {
                if (getPlayerStatus() != PlayerState2.STARTED && getPlayerStatus() != PlayerState2.PAUSE) {
                    return false;
                }

                if (mediaPlayer != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(seekTo, 3);
                    } else {
                        mediaPlayer.seekTo(seekTo);
                    }
                }

                return true;
            } catch (Exception e) {
                Logger.e(TAG, "seekTo error", e);
                return false;
            }
        } else {
            Logger.e(TAG, " seekTo error, chapterId is not equal");
            return false;
        }
    }

    /**
     * Only stores the values; applyDataSource applies them on the next start.
     */
    @Override
    public void setDataSource(String path, String localPath, String fileName, String cacheKey, boolean decryptFlag) {
        Logger.d(TAG, "setDataSource(String url)");
        url = path;
        this.decryptFlag = decryptFlag;
        this.localPath = localPath;
        this.fileName = fileName;
        this.cacheKey = cacheKey;
    }

    public void setIsRealPause(boolean isPause) {
        Logger.d(TAG, "setIsRealPause : " + isPause);
        isRealPause = isPause;
    }

    /**
     * Ticks are always cancelled. Releasing the track restarts them with an immediate forced tick,
     * while touching leaves them stopped.
     */
    @Override
    public void setIsTrackTouch(boolean isTouch) {
        trackTouching = isTouch;
        Logger.i(TAG, "isTrackTouch : " + isTouch);
        cancelPendingMessages();
        if (!isTouch) {
            sendProgressMessage(true);
        }

    }

    public void setOnEventListener(AudioPlayer.PlayerListener l) {
        eventListener = l;
    }

    /**
     * Does nothing below API 23 or without a player. While playing, the change runs on a pool
     * thread; otherwise it waits for doResume. These catch blocks cover calls on this thread only;
     * exceptions inside the submitted task are thrown on the pool thread.
     */
    @Override
    public void setPlaySpeed(final float speed) {
        try {
            if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mediaPlayer.isPlaying()) {
                    ThreadPoolUtil.submit(() -> applySpeed(speed));
                } else { // applied on the next resume
                    speedPending = true;
                }
            }
        } catch (IllegalStateException error) {
            Logger.e(TAG, "play params do not support.");
        } catch (IllegalArgumentException error) {
            Logger.e(TAG, "the internal player engine has not been initialized or has been released. ");
        }
    }

    /**
     * Written under LOCK so status checks in handleMessage and isPlaying see a consistent value.
     */
    public void setPlayerStatus(PlayerState2 status) {
        synchronized (LOCK) {
            Logger.d(TAG, "setPlayerStatus " + status);
            playerStatus = status;
        }
    }

    public void setVolume(float v1, float v2) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(v1, v2);
        }
    }

    /**
     * Sets the status to INITIALIZED even when applyDataSource returned early or failed. For a
     * non-http(s) url, a trial item checks localPath and any other item checks url as a file path;
     * a missing file raises error 101, which also releases the player. Only local files get the
     * saved speed before prepareAsync, so 125 gives 1.25f. Any exception resets a started player
     * and raises 101.
     */
    @Override
    public void start(PlayerItem playerItem, BookInfo bookInfo) {
        Logger.i(TAG, "start play");

        try {
            if (playerItem == null) {
                Logger.e(TAG, "start error, playerItem is null");
                return;
            }

            PlaybackTimer.getInstance().setStartTime();
            setPlayerItem(playerItem);
            setBookInfo(bookInfo);
            startSec = playerItem.getStartSec();
            cancelPendingMessages();
            prepareMediaPlayer();
            applyDataSource();
            setPlayerStatus(PlayerState2.INITIALIZED);
            if (!UrlUtils.isHttpsUrl(url) && !UrlUtils.isHttpUrl(url)) {
                File filePath = new File(TrialPlayUtil.isTrial(getPlayerItem()) ? localPath : url);
                if (filePath.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParams params = mediaPlayer.getPlaybackParams();
                        params.setSpeed((float) SpUtils.getInt("user_sp", "key_play_speed_setting", 100) / 100.0F);
                        mediaPlayer.setPlaybackParams(params);
                    }

                    mediaPlayer.prepareAsync();
                } else {
                    sendErrorMessage(101);
                }
            } else {
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            Logger.e(TAG, "start error ", e);
            stopPlayback();
            sendErrorMessage(101);
        }

    }

    /**
     * Ticks are cancelled even when not STARTED. From STARTED, the status becomes PAUSE even if
     * the MediaPlayer was not actually playing.
     */
    public void pause(boolean withNotify) {
        Logger.i(TAG, "pause: " + withNotify);

        try {
            this.cancelPendingMessages();
            if (this.getPlayerStatus() != PlayerState2.STARTED) {
                return;
            }

            if (this.isPlaying()) {
                this.mediaPlayer.pause();
            }

            this.setPlayerStatus(PlayerState2.PAUSE);
            if (withNotify) {
                this.notifyPaused();
            }
        } catch (Exception e) {
            Logger.e(TAG, "do pause error ");
        }

    }

    /**
     * Static and holding a WeakReference, so the registered MediaPlayer does not keep the player
     * object reachable; every callback does nothing beyond logging once it is gone.
     */
    public static class MediaListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener {
        public final WeakReference<AndroidAudioPlayer> playerRef;

        public MediaListener(AndroidAudioPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        /**
         * Only logs; buffering progress is not forwarded.
         */
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Logger.d(TAG, "onBufferingUpdate");
            AndroidAudioPlayer player = this.playerRef.get();
            if (player == null) {
                Logger.e(TAG, "onBufferingUpdate error player is null");
            }

        }

        /**
         * Stores the end position on the item before forwarding: a trial item gets trial duration
         * times 1000, so 30 becomes 30000, and any other item gets its duration.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.d(TAG, "onCompletion");
            AndroidAudioPlayer player = this.playerRef.get();
            if (player == null) {
                Logger.e(TAG, "onCompletion error player is null");
            } else {
                PlayerItem playingChapter = player.getPlayerItem();
                if (playingChapter != null) {
                    if (TrialPlayUtil.isTrial(playingChapter)) {
                        playingChapter.setStartSec(playingChapter.getTrialDuration() * 1000);
                    } else {
                        playingChapter.setStartSec(playingChapter.getDuration());
                    }
                }
                player.onCompletion(mp);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.d(TAG, "onError");
            AndroidAudioPlayer player = this.playerRef.get();
            // Returns true even without a player, so MediaPlayer treats the error as handled.
            if (player == null) {
                Logger.e(TAG, "onError error player is null");
                return true;
            } else {
                return player.onError(mp, what, extra);
            }
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger.d(TAG, "onInfo");
            // Consumes every info event without acting on it.
            return true;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Logger.d(TAG, "onPrepared");
            AndroidAudioPlayer player = this.playerRef.get();
            if (player == null) {
                return;
            }
            // Clears the touch mark, which cancels ticks and then forces a fresh one before
            // onPrepared decides to play or pause.
            player.setIsTrackTouch(false);
            Logger.i(TAG, "onPrepared : " + player.trackTouching);
            player.onPrepared(this, mp);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Logger.d(TAG, "do seek and resume");
            AndroidAudioPlayer player = this.playerRef.get();
            if (player == null) {
                Logger.e(TAG, "onSeekComplete error player is null");
            } else {
                // Every seek reported through typeListener resumes playback; seekAndPause avoids
                // this by installing its own listener.
                player.setIsTrackTouch(false);
                Logger.i(TAG, "onSeekComplete : " + player.trackTouching);
                player.doResume();
            }
        }
    }

    /**
     * Runs on handlerThread's looper; as an inner class it reads the player's state directly.
     */
    public class ProgressHandler extends Handler {
        public ProgressHandler(@NonNull Looper looper) {
            super(looper);
        }

        /**
         * Trace id of the item the queued ticks belong to; overwritten on each
         * sendProgressMessage.
         */
        public String traceId;

        @Override
        public void handleMessage(Message msg) {
            // The loop stops, without rescheduling, when the player is not playing, the status is
            // not STARTED, messages are blocked, the track is touched, there is no item, or the
            // trace id does not match. Only a forced sendProgressMessage restarts it.
            synchronized (LOCK) {
                if (msg.what == 1) {
                    if (!isPlaying()
                            || getPlayerStatus() != PlayerState2.STARTED
                            || messagesBlocked
                            || trackTouching
                            || getPlayerItem() == null || !StringUtils.isEqual(traceId, getPlayerItem().getTraceId())) {
                        return;
                    }

                    int currentPosition = getCurrentPosition();
                    int duration = getDuration();
                    // Position 0 or duration 0, such as just after start, skips reporting but
                    // still reschedules below.
                    if (currentPosition > 0 && duration > 0) {
                        if (eventListener != null) {
                            eventListener.bufferNotify(getPlayerItem().getTraceId(), duration, currentPosition);
                        }

                        // Fills in the item's duration once, from the player's value, when it was
                        // unknown.
                        if (getPlayerItem().getDuration() == 0) {
                            getPlayerItem().setDuration(duration);
                        }

                        reportProgress(currentPosition, duration);
                    } else {
                        Logger.e(TAG, "handleMessage: currentPosition  = " + currentPosition + " totalTime = " + duration);
                    }

                    sendProgressMessage(false);
                } else {
                    Logger.e(TAG, "createNotifyHandler other msg");
                }

            }
        }

        public void setTraceId(String id) {
            traceId = id;
        }
    }

    /**
     * Started in the constructor; both handlers run on its looper.
     */
    public HandlerThread handlerThread;


    /**
     * Delivers the codes 100, 101, 138 and 901 from sendErrorMessage.
     */
    public Handler handler;

    /**
     * Only errors whose trace id matches the current item reach errorNotify, together with the
     * code and the duration and position captured as arg1 and arg2. Other codes are only logged.
     */
    private void createErrorHandler() {
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Logger.i(TAG, "mErrorHandler handleMessage");
                switch (msg.what) {
                    case 100:
                    case 101:
                    case 138:
                    case 901:
                        String traceId = CastUtils.cast(msg.obj, "");
                        if (eventListener != null) {
                            if (getPlayerItem() != null && StringUtils.isEqual(getPlayerItem().getTraceId(), traceId)) {
                                eventListener.errorNotify(getPlayerItem().getTraceId(), msg.what, msg.arg1, msg.arg2);
                            }
                        }
                        break;

                    default:
                        Logger.i(TAG, "createErrHandler other msg");
                }

            }
        };
    }

    /**
     * True marks a pause the user asked for: onPrepared then pauses instead of playing, and
     * isNeedPlay reports false for PAUSE.
     */
    public boolean isRealPause;

    /**
     * Passed to the cache callback for non-trial sources.
     */
    public boolean decryptFlag;

    /**
     * Volatile and written under LOCK.
     */
    public volatile PlayerState2 playerStatus = PlayerState2.IDLE;

    public boolean trialSource = false;

    /**
     * An empty value makes applyDataSource set no source; start also checks its scheme to choose
     * between local and remote handling.
     */
    public String url;

    /**
     * Cache for getDuration; 0 means not yet known.
     */
    public int duration = 0;

    /**
     * Supplied by the constructor; sets sources on the MediaPlayer and receives cache progress.
     */
    public MediaSourceCallback cacheListener;
}
