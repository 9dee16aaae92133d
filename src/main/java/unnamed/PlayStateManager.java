package unnamed;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * The playback state of the audio players in the terms of the media session (PlaybackStateCompat: 1 stopped,
 * 2 paused, 3 playing, 7 error): kept, and set on the media session of the headset buttons when there is one, so
 * that the system and the headset know whether something plays.
 */
public final class PlayStateManager {
    private static final String TAG = "Content_Audio_PlayStateManager";

    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;

    private static final PlayStateManager INSTANCE = new PlayStateManager();

    private volatile int playState = PlaybackStateCompat.STATE_NONE;

    private PlayStateManager() {
    }

    public static PlayStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param playState a PlaybackStateCompat state (STATE_STOPPED, STATE_PAUSED, STATE_PLAYING, STATE_ERROR...)
     */
    public void setPlayState(int playState) {
        this.playState = playState;
        MediaSessionCompat session = MediaSessionController.getMediaSession(MediaSessionController.getInstance());
        if (session == null) {
            return;
        }
        try {
            session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(playState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
                .build());
        } catch (IllegalStateException e) {
            AppLog2.w(TAG, "setPlayState, session released: " + e.getMessage());
        }
    }

    public int getPlayState() {
        return playState;
    }
}
