/*
 * Static handlers for start, stop and pause intercept events; each takes the listener, the view
 * and the stage, and ignores all of them without side effects.
 */
package unnamed;

import com.bytedance.playerkit.player.playback.VideoView;

/**
 * Default method bodies of VideoView.PlaybackActionInterceptListener.
 */
public final class PlaybackInterceptDefaults {

    public static void $default$onVideoViewStartPlaybackIntercepted(VideoView.PlaybackActionInterceptListener listener,
            VideoView view, String stage) {
        // Do nothing.
    }

    public static void $default$onVideoViewStopPlaybackIntercepted(VideoView.PlaybackActionInterceptListener listener,
            VideoView view, String stage) {
        // Do nothing.
    }

    public static void $default$onVideoViewPausePlaybackIntercepted(VideoView.PlaybackActionInterceptListener listener,
            VideoView view, String stage) {
        // Do nothing.
    }

}
