/*
 * Default bodies for the three VideoView playback interceptor hooks: start, stop and pause. Each
 * is a static method that takes the interceptor and the VideoView and returns null.
 */
package unnamed;

import com.bytedance.playerkit.player.playback.VideoView;

public final class VideoViewInterceptorDefaults {

    public static String $default$onVideoViewInterceptStartPlayback(VideoView.VideoViewPlaybackActionInterceptor videoViewPlaybackActionInterceptor, VideoView videoView) {
        return null;
    }

    public static String $default$onVideoViewInterceptStopPlayback(VideoView.VideoViewPlaybackActionInterceptor videoViewPlaybackActionInterceptor, VideoView videoView) {
        return null;
    }

    public static String $default$onVideoViewInterceptPausePlayback(VideoView.VideoViewPlaybackActionInterceptor videoViewPlaybackActionInterceptor, VideoView videoView) {
        return null;
    }
}
