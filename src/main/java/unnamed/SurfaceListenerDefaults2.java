/*
 * Empty static bodies for each DisplayView.SurfaceListener callback. Each takes the listener as
 * its first argument, followed by that callback's own parameters, and ignores every argument, so
 * routing a surface callback here has no effect.
 */
package unnamed;

import android.view.Surface;

import com.bytedance.playerkit.player.playback.DisplayView;

public final class SurfaceListenerDefaults2 {
    public static void $default$onSurfaceAvailable(DisplayView.SurfaceListener surfaceListener, Surface surface, int i, int i2) {
    }

    public static void $default$onSurfaceDestroy(DisplayView.SurfaceListener surfaceListener, Surface surface) {
    }

    public static void $default$onSurfaceSizeChanged(DisplayView.SurfaceListener surfaceListener, Surface surface, int i, int i2) {
    }

    public static void $default$onSurfaceUpdated(DisplayView.SurfaceListener surfaceListener, Surface surface) {
    }
}
