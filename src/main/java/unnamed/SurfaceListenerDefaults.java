/*
 * Supplies empty default bodies for the two surface listener callbacks, so calling them does
 * nothing when a surface appears or goes away.
 */
package unnamed;

import android.view.Surface;

import com.ss.ttvideoengine.strategy.prerender.PreRenderSurfaceHolder;

public final class SurfaceListenerDefaults {
  public static void $default$onSurfaceAvailable(PreRenderSurfaceHolder.SurfaceListener listener, Surface surface, int width, int height) {
  }

  public static void $default$onSurfaceDestroyed(PreRenderSurfaceHolder.SurfaceListener listener, Surface surface) {
  }
}
