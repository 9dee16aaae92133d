/*
 * Default bodies for VideoView.ViewEventListener callbacks on configuration and window-focus
 * changes; both do nothing.
 */
package unnamed;

import android.content.res.Configuration;

import com.bytedance.playerkit.player.playback.VideoView;

public final class VideoViewListenerDefaults2 {

    public static void defaultOnConfigurationChanged(VideoView.ViewEventListener listener, Configuration newConfig) {

    }

    public static void defaultOnWindowFocusChanged(VideoView.ViewEventListener listener, boolean hasFocus) {
    }
}
