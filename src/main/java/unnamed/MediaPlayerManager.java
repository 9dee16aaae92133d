/*
 * Process-wide holder for one MediaPlayer: getPlayer creates the player on first use, and stop
 * stops and releases it, then clears the field so the next getPlayer builds a new one.
 */
package unnamed;

import android.media.MediaPlayer;

public class MediaPlayerManager {
    public static MediaPlayerManager instance;
    public MediaPlayer mediaPlayer;

    public static final MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new MediaPlayerManager();
                }
            }
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public boolean isMediaPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field after release keeps isMediaPlaying and stop from touching the
            // released player.
            mediaPlayer = null;
        }
    }
}
