// Stand-in for the ByteDance PlayerKit VideoView (the player's view, not rebuilt): only the view type, its two
// playback-intercept callback types, its view event listener type and its listener type are used here.
package com.bytedance.playerkit.player.playback;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    public VideoView(Context context) {
        super(context);
    }

    /** Told when a start, stop or pause of playback was intercepted. */
    public interface PlaybackActionInterceptListener {
    }

    /** May intercept a start, stop or pause of playback. */
    public interface VideoViewPlaybackActionInterceptor {
    }

    /** Told of the view's configuration and window focus changes. */
    public interface ViewEventListener {
    }

    /** Told of the view's display, data source, controller, clicks and modes. */
    public interface VideoViewListener {
    }
}
