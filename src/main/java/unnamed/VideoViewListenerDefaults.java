/*
 * Supplies empty default bodies for VideoView.VideoViewListener callbacks as static methods that
 * take the listener as _this. An implementation can delegate the callbacks it does not handle
 * here.
 */
package unnamed;

import android.view.View;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;

/**
 * Default implements of {@link VideoView.VideoViewListener}.
 */
public final class VideoViewListenerDefaults {

    /**
     * Every method here ignores its arguments, including _this, and returns immediately, so
     * delegating to one has no effect.
     */
    public static void onVideoViewDisplayViewCreated(VideoView.VideoViewListener _this, View newDisplayView) {

    }

    public static void onVideoViewDisplayViewChanged(VideoView.VideoViewListener _this, View previousDisplayView, View currentDisplayView) {

    }

    public static void onVideoViewBindDataSource(VideoView.VideoViewListener _this, MediaSource mediaSource) {

    }

    public static void onVideoViewBindController(VideoView.VideoViewListener _this, PlaybackController controller) {

    }

    public static void onVideoViewUnbindController(VideoView.VideoViewListener _this, PlaybackController controller) {

    }

    public static void onVideoViewClick(VideoView.VideoViewListener _this, VideoView videoView) {

    }

    public static void onVideoViewPlaySceneChanged(VideoView.VideoViewListener _this, int prev, int current) {

    }

    public static void onVideoViewDisplayModeChanged(VideoView.VideoViewListener _this, int prev, int current) {

    }
}
