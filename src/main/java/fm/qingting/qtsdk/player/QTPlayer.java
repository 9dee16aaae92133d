/*
 * Declares a player contract: a source is loaded through one of the prepare overloads, driven with
 * play, pause, stop, seek, rewind and fast-forward, and observed through listeners or by polling
 * position, duration and state. Two generations sit side by side: deprecated int-based listener,
 * state codes, position and duration, alongside PlayerEventListener, PlayerState and long-valued
 * getters.
 */
package fm.qingting.qtsdk.player;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import events.PlayerEventListener;

import state.PlayerState;

import unnamed.so5;

/**
 * Playback state is offered two ways: the deprecated int from getState, and the PlayerState from
 * getPlaybackState.
 */
public interface QTPlayer{

    @Deprecated
    interface Listener {
        void onPlayStateChange(int state);

        void onPlayDurationChange(long duration);

        void onPlayProgressChange(long progress);
    }

    /**
     * Taken by some prepare overloads; done reports success as a boolean.
     */
    interface Callback{
        void done(boolean success);
    }

    void addPlaybackListener(PlayerEventListener listener);

    void removePlaybackListener(PlayerEventListener listener);

    @Deprecated
    void addListener(Listener l);

    @Deprecated
    void removeListener(Listener l);

    /**
     * The overloads differ by which of start time, URL array and callback they take.
     */
    void prepare(@NotNull so5 src, Callback callback);

    @Deprecated
    void prepare(@NotNull int playState, int startTime, Callback callback);

    void prepare(@NotNull int playState, int startTime);

    void prepare(@NotNull int playState, String[] urls);

    @Deprecated
    void prepare(@NotNull int playState, Callback callback);

    @Deprecated
    void prepare(@NotNull int playState, int startTime, String[] urls, Callback callback);

    void prepare(@NotNull int playState, int startTime, String[] urls);

    void prepare(@NotNull int playState);

    void play();

    void pause();

    void stop();

    void rewind();

    void fastForward();

    void seekTo(int seekTime);

    @Deprecated
    int getPosition();

    /**
     * Long-valued counterpart of the deprecated int getPosition; getDurationMS pairs with
     * getDuration the same way.
     */
    long getPositionMS();

    @Deprecated
    int getDuration();

    long getDurationMS();

    @Deprecated
    int getState();

    PlayerState getPlaybackState();

    OkHttpClient.Builder newOkHttpClientBuilder();

    /**
     * A client built from the builder returned by newOkHttpClientBuilder fits this parameter.
     */
    void resetOkHttpClient(@NonNull OkHttpClient client);

    float getVolume();

    void setVolume(float volume);

    float getSpeedRate();

    void setSpeedRate(float rate);

    void release();

    /**
     * SOURCE retention means the compiler discards this annotation, so only its int constants
     * reach compiled code; NONE is -1 and the rest run 0 to 6.
     */
    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayState {
        int NONE = -1;
        int LOADING = 0;
        int PLAYING = 1;
        int PAUSED = 2;
        int ERROR = 3;
        int EOF = 4;
        int SOURCEFAIL = 5;
        int STOPPED = 6;
    }

    void startDebug();
    void stopDebug();
}
