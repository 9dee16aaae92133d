// Stand-in for the reading core's native AAC player (a device/decoder library that is not rebuilt
// here): the same calls over android.media.MediaPlayer. A local path or an http(s) URL is played as
// it is; a stream that needs the content key to decode is reported as DATA_BAD by the platform
// player's error. Play states: 0 idle, 3 playing, 4 stopped, 5 paused, 6 completed, 7 loading;
// prepare states: 0 none, 1 preparing, 2 prepared. Positions and durations are milliseconds.
package com.torbedor.aac.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class AacPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_LOADING = 7;

    public static final int PREPARE_NONE = 0;
    public static final int PREPARE_PREPARING = 1;
    public static final int PREPARE_PREPARED = 2;

    public static final int SOURCE_NONE = 0;
    public static final int SOURCE_LOCAL = 1;
    public static final int SOURCE_NET = 2;

    private static final long PROGRESS_INTERVAL_MS = 1000L;

    public interface OnPreparedListener {
        void onPrepared(AacPlayer player);
    }

    public interface OnErrorListener {
        void onError(AacPlayer player, AacError error);
    }

    public interface NetworkListener {
        void onPlayerStartWaitDownloadData(AacPlayer player);

        void onPlayerStopWaitDownloadData(AacPlayer player);

        void onPlayerDownloadingData(AacPlayer player, int downLoadLength, int len);

        void onPlayerDownloadSpeedChange(AacPlayer player, int downloadSpeed);
    }

    public interface OnCompletionListener {
        void onCompletion(AacPlayer player);
    }

    public interface OnProgressListener {
        void onPlayPositionChange(AacPlayer player, int currentPosition);
    }

    public interface OnloadingListener {
        void onloading();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Context context;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private NetworkListener networkListener;
    private OnCompletionListener completionListener;
    private OnProgressListener progressListener;
    private OnloadingListener loadingListener;

    private volatile int playState = STATE_IDLE;
    private volatile int prepareState = PREPARE_NONE;
    private int dataSourceType = SOURCE_NONE;
    private int playMode;
    private int nextPlayMode = -1;
    private float speed = 1.0f;
    /** Seconds that pauseDelay/stopDelay wait before pausing or stopping. */
    private int pauseDelaySeconds;
    /** Fraction (0..1) to seek to once prepared, -1 for none. */
    private float pendingSeek = -1f;
    private boolean startWhenPrepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = mediaPlayer;
            if (mp != null && playState == STATE_PLAYING) {
                OnProgressListener l = progressListener;
                if (l != null) {
                    l.onPlayPositionChange(AacPlayer.this, mp.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Runnable delayedPause = new Runnable() {
        @Override
        public void run() {
            pauseNow();
        }
    };

    private final Runnable delayedStop = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setNetWorkListener(NetworkListener listener) {
        networkListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setOnLoadingListener(OnloadingListener listener) {
        loadingListener = listener;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    /** The play mode this player takes when it is stopped. */
    public void setNextPlayMode(int playMode) {
        nextPlayMode = playMode;
    }

    public void setPauseDelay(int seconds) {
        pauseDelaySeconds = Math.max(seconds, 0);
    }

    public int getPlayState() {
        return playState;
    }

    public int getPrepareSate() {
        return prepareState;
    }

    public int getDataSourceType() {
        return dataSourceType;
    }

    public int getDuration() {
        MediaPlayer mp = mediaPlayer;
        return mp != null && prepareState == PREPARE_PREPARED ? mp.getDuration() : 0;
    }

    /**
     * Opens the source and starts preparing it. The key is the content key of an encrypted
     * stream; the platform player has no use for it.
     */
    public void setDataSource(String url, byte[] key) {
        releaseMediaPlayer();
        if (url == null) {
            dataSourceType = SOURCE_NONE;
            return;
        }
        dataSourceType = url.contains("http://") || url.contains("https://") ? SOURCE_NET : SOURCE_LOCAL;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (player != mediaPlayer) {
                    return;
                }
                prepareState = PREPARE_PREPARED;
                applySpeed();
                if (pendingSeek >= 0) {
                    player.seekTo((int) (pendingSeek * player.getDuration()));
                    pendingSeek = -1f;
                }
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    player.start();
                    playState = STATE_PLAYING;
                    startProgress();
                }
                OnPreparedListener l = preparedListener;
                if (l != null) {
                    l.onPrepared(AacPlayer.this);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (player != mediaPlayer) {
                    return;
                }
                playState = STATE_COMPLETED;
                handler.removeCallbacks(progressTask);
                OnCompletionListener l = completionListener;
                if (l != null) {
                    l.onCompletion(AacPlayer.this);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                if (player != mediaPlayer) {
                    return true;
                }
                AacError.ErrorType type;
                if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    type = dataSourceType == SOURCE_NET ? AacError.ErrorType.NET_INTERRUPTION
                            : AacError.ErrorType.FILE_NOT_FOUND;
                } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED
                        || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    type = AacError.ErrorType.DATA_BAD;
                } else {
                    type = AacError.ErrorType.PLAYER_INIT_FAIL;
                }
                fail(type);
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                NetworkListener l = networkListener;
                if (l != null && player == mediaPlayer) {
                    l.onPlayerDownloadingData(AacPlayer.this, percent, 100);
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (player != mediaPlayer) {
                    return false;
                }
                NetworkListener l = networkListener;
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    playState = STATE_LOADING;
                    OnloadingListener loading = loadingListener;
                    if (loading != null) {
                        loading.onloading();
                    }
                    if (l != null) {
                        l.onPlayerStartWaitDownloadData(AacPlayer.this);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    playState = player.isPlaying() ? STATE_PLAYING : playState;
                    if (l != null) {
                        l.onPlayerStopWaitDownloadData(AacPlayer.this);
                    }
                }
                return false;
            }
        });
        try {
            mp.setDataSource(url);
        } catch (Exception e) {
            fail(dataSourceType == SOURCE_NET ? AacError.ErrorType.NET_CONNECT_FAIL
                    : AacError.ErrorType.FILE_NOT_FOUND);
            return;
        }
        prepareState = PREPARE_PREPARING;
        mp.prepareAsync();
    }

    /** Seeks to a fraction (0..1) of the duration; before the source is prepared, once prepared. */
    public void seekTo(float fraction) {
        if (fraction < 0) {
            return;
        }
        MediaPlayer mp = mediaPlayer;
        if (mp != null && prepareState == PREPARE_PREPARED) {
            mp.seekTo((int) (Math.min(fraction, 1f) * mp.getDuration()));
        } else {
            pendingSeek = Math.min(fraction, 1f);
        }
    }

    /** Moves the position by the given milliseconds (negative: back), within the duration. */
    public void seekBy(int deltaMillis) {
        MediaPlayer mp = mediaPlayer;
        if (mp == null || prepareState != PREPARE_PREPARED) {
            return;
        }
        int target = Math.max(0, Math.min(mp.getCurrentPosition() + deltaMillis, mp.getDuration()));
        mp.seekTo(target);
    }

    public void setSpeed(float speed) {
        this.speed = speed <= 0 ? 1.0f : speed;
        applySpeed();
    }

    /** Starts or resumes playing; while the source is still preparing, it plays once prepared. */
    public void start() {
        handler.removeCallbacks(delayedPause);
        handler.removeCallbacks(delayedStop);
        MediaPlayer mp = mediaPlayer;
        if (mp == null) {
            return;
        }
        if (prepareState == PREPARE_PREPARED) {
            mp.start();
            applySpeed();
            playState = STATE_PLAYING;
            startProgress();
        } else {
            startWhenPrepared = true;
            playState = STATE_LOADING;
            OnloadingListener l = loadingListener;
            if (l != null) {
                l.onloading();
            }
        }
    }

    /** Pauses after the pause delay (at once without one). */
    public void pauseDelay() {
        handler.removeCallbacks(delayedPause);
        if (pauseDelaySeconds <= 0) {
            pauseNow();
        } else {
            handler.postDelayed(delayedPause, pauseDelaySeconds * 1000L);
        }
    }

    /** Stops after the pause delay (at once without one). */
    public void stopDelay() {
        handler.removeCallbacks(delayedStop);
        if (pauseDelaySeconds <= 0) {
            stop();
        } else {
            handler.postDelayed(delayedStop, pauseDelaySeconds * 1000L);
        }
    }

    /** Stops playing and releases the source; a next play mode set before takes effect. */
    public void stop() {
        handler.removeCallbacks(delayedPause);
        handler.removeCallbacks(delayedStop);
        releaseMediaPlayer();
        playState = STATE_STOPPED;
        if (nextPlayMode >= 0) {
            playMode = nextPlayMode;
            nextPlayMode = -1;
        }
    }

    private void pauseNow() {
        startWhenPrepared = false;
        MediaPlayer mp = mediaPlayer;
        if (mp != null && prepareState == PREPARE_PREPARED && mp.isPlaying()) {
            mp.pause();
        }
        handler.removeCallbacks(progressTask);
        if (playState == STATE_PLAYING || playState == STATE_LOADING) {
            playState = STATE_PAUSED;
        }
    }

    private void startProgress() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void applySpeed() {
        MediaPlayer mp = mediaPlayer;
        if (mp == null || prepareState != PREPARE_PREPARED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            boolean playing = mp.isPlaying();
            PlaybackParams params = mp.getPlaybackParams().setSpeed(speed);
            mp.setPlaybackParams(params);
            if (!playing && playState != STATE_PLAYING) {
                // setPlaybackParams starts a paused player: keep it paused
                mp.pause();
            }
        } catch (Exception ignored) {
            // the platform player refuses the speed: keep the normal speed
        }
    }

    private void fail(AacError.ErrorType type) {
        releaseMediaPlayer();
        playState = STATE_IDLE;
        OnErrorListener l = errorListener;
        if (l != null) {
            l.onError(this, new AacError(type, null));
        }
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(progressTask);
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        prepareState = PREPARE_NONE;
        startWhenPrepared = false;
        if (mp != null) {
            try {
                mp.reset();
            } catch (Exception ignored) {
                // already released
            }
            mp.release();
        }
    }
}
