// Stand-in for the QingTing player SDK's PlayerManager: it makes the SDK's player and hands it to the
// caller. The player is a device library, so this one plays nothing: it accepts a source, reports the
// preparing, prepared, playing, paused and ended states to its listeners, and keeps the play position
// on a clock (the end is reached at the duration of a local file, when one can be read).
package fm.qingting.qtsdk.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import events.PlayerEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import state.PlayerState;

import unnamed.so5;

public final class PlayerManager {
    /** Told of the player once it is made. */
    public interface InitCallback {
        void onInit(QTPlayer player);
    }

    private static QTPlayer player;

    private PlayerManager() {
    }

    public static void init(InitCallback callback) {
        if (player == null) {
            player = new DevicePlayer();
        }
        callback.onInit(player);
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** The player: a clock over the prepared source. Positions and durations are milliseconds. */
    private static final class DevicePlayer implements QTPlayer {
        /** What rewind and fastForward move the position by. */
        private static final int STEP_MS = 15000;

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();
        private final List<Listener> stateListeners = new CopyOnWriteArrayList<>();
        private final Runnable endCheck = this::checkEnd;
        private PlayerState state = PlayerState.IDLE;
        private boolean prepared;
        private boolean playWhenReady;
        private long positionMs;
        private long durationMs;
        private long playingSince;
        private float volume = 1f;
        private float speed = 1f;
        private OkHttpClient client;
        private boolean debug;

        @Override
        public void addPlaybackListener(PlayerEventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removePlaybackListener(PlayerEventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void addListener(Listener l) {
            stateListeners.add(l);
        }

        @Override
        public void removeListener(Listener l) {
            stateListeners.remove(l);
        }

        @Override
        public void prepare(@NonNull so5 src, Callback callback) {
            prepareSource(src.urls, callback);
        }

        @Override
        public void prepare(int channelId, int programId, Callback callback) {
            prepareSource(null, callback);
        }

        @Override
        public void prepare(int channelId, int programId) {
            prepareSource(null, null);
        }

        @Override
        public void prepare(int channelId, String[] urls) {
            prepareSource(urls, null);
        }

        @Override
        public void prepare(int channelId, Callback callback) {
            prepareSource(null, callback);
        }

        @Override
        public void prepare(int channelId, int programId, String[] urls, Callback callback) {
            prepareSource(urls, callback);
        }

        @Override
        public void prepare(int channelId, int programId, String[] urls) {
            prepareSource(urls, null);
        }

        @Override
        public void prepare(int channelId) {
            prepareSource(null, null);
        }

        /** Loads the source (its duration, for a local file) and reports it prepared on the main thread. */
        private void prepareSource(String[] urls, Callback callback) {
            handler.removeCallbacks(endCheck);
            prepared = false;
            positionMs = 0;
            durationMs = urls != null && urls.length > 0 ? readDuration(urls[0]) : 0;
            setState(PlayerState.BUFFERING);
            handler.post(() -> {
                prepared = true;
                for (Listener l : stateListeners) {
                    l.onPlayDurationChange(durationMs);
                }
                if (playWhenReady) {
                    startClock();
                } else {
                    setState(PlayerState.PAUSE);
                }
                if (callback != null) {
                    callback.done(true);
                }
            });
        }

        private static long readDuration(String path) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return value == null ? 0 : Long.parseLong(value);
            } catch (RuntimeException e) {
                return 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing was opened
                }
            }
        }

        @Override
        public void play() {
            playWhenReady = true;
            if (prepared && state != PlayerState.PLAYING) {
                if (state == PlayerState.ENDED) {
                    positionMs = 0;
                }
                startClock();
            }
        }

        private void startClock() {
            playingSince = SystemClock.elapsedRealtime();
            setState(PlayerState.PLAYING);
            scheduleEnd();
        }

        @Override
        public void pause() {
            playWhenReady = false;
            if (state == PlayerState.PLAYING) {
                positionMs = getPositionMS();
                handler.removeCallbacks(endCheck);
                setState(PlayerState.PAUSE);
            }
        }

        @Override
        public void stop() {
            handler.removeCallbacks(endCheck);
            prepared = false;
            playWhenReady = false;
            positionMs = 0;
            setState(PlayerState.IDLE);
        }

        @Override
        public void rewind() {
            seekTo((int) getPositionMS() - STEP_MS);
        }

        @Override
        public void fastForward() {
            seekTo((int) getPositionMS() + STEP_MS);
        }

        @Override
        public void seekTo(int seekTime) {
            long target = Math.max(0, seekTime);
            positionMs = durationMs > 0 ? Math.min(target, durationMs) : target;
            playingSince = SystemClock.elapsedRealtime();
            scheduleEnd();
        }

        private void scheduleEnd() {
            handler.removeCallbacks(endCheck);
            if (state == PlayerState.PLAYING && durationMs > 0) {
                handler.postDelayed(endCheck, (long) ((durationMs - getPositionMS()) / speed));
            }
        }

        private void checkEnd() {
            if (state == PlayerState.PLAYING && durationMs > 0 && getPositionMS() >= durationMs) {
                positionMs = durationMs;
                playWhenReady = false;
                setState(PlayerState.ENDED);
            } else {
                scheduleEnd();
            }
        }

        private void setState(PlayerState newState) {
            state = newState;
            for (PlayerEventListener listener : listeners) {
                listener.onPlayerStateChanged(newState);
            }
            for (Listener l : stateListeners) {
                l.onPlayStateChange(getState());
            }
        }

        @Override
        public int getPosition() {
            return (int) getPositionMS();
        }

        @Override
        public long getPositionMS() {
            if (state != PlayerState.PLAYING) {
                return positionMs;
            }
            long position = positionMs + (long) ((SystemClock.elapsedRealtime() - playingSince) * speed);
            return durationMs > 0 ? Math.min(position, durationMs) : position;
        }

        @Override
        public int getDuration() {
            return (int) durationMs;
        }

        @Override
        public long getDurationMS() {
            return durationMs;
        }

        @Override
        public int getState() {
            switch (state) {
                case BUFFERING:
                    return PlayState.LOADING;
                case PLAYING:
                    return PlayState.PLAYING;
                case PAUSE:
                    return PlayState.PAUSED;
                case ENDED:
                    return PlayState.EOF;
                default:
                    return prepared ? PlayState.STOPPED : PlayState.NONE;
            }
        }

        @Override
        public PlayerState getPlaybackState() {
            return state;
        }

        @Override
        public OkHttpClient.Builder newOkHttpClientBuilder() {
            return client != null ? client.newBuilder() : new OkHttpClient.Builder();
        }

        @Override
        public void resetOkHttpClient(@NonNull OkHttpClient client) {
            this.client = client;
        }

        @Override
        public float getVolume() {
            return volume;
        }

        @Override
        public void setVolume(float volume) {
            this.volume = volume;
        }

        @Override
        public float getSpeedRate() {
            return speed;
        }

        @Override
        public void setSpeedRate(float rate) {
            if (state == PlayerState.PLAYING) {
                positionMs = getPositionMS();
                playingSince = SystemClock.elapsedRealtime();
            }
            speed = rate > 0 ? rate : 1f;
            scheduleEnd();
        }

        @Override
        public void release() {
            stop();
            listeners.clear();
            stateListeners.clear();
        }

        @Override
        public void startDebug() {
            debug = true;
        }

        @Override
        public void stopDebug() {
            debug = false;
        }
    }
}
