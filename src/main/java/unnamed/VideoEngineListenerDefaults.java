/*
 * Holds static do-nothing fallbacks for four VideoEngineListener callbacks, each taking the
 * listener and the engine as its first arguments, and all marked deprecated.
 */
package unnamed;

import android.view.Surface;

import com.ss.texturerender.VideoSurface;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;

/**
 * Source: com/ss/ttvideoengine/VideoEngineListener
 */
public final class VideoEngineListenerDefaults {
  @Deprecated
  public static void $default$onRefreshSurface(VideoEngineListener videoengineListener,
          TTVideoEngine ttVideoEngine) {
  }

  @Deprecated public static int $default$onSetSurface(
          VideoEngineListener videoengineListener, TTVideoEngine ttVideoEngine,
          VideoSurface videoSurface, Surface surface) {
    // The surface-setting fallback ignores both surface arguments and reports 0.
    return 0;
  }

  @Deprecated
  public static void $default$onFirstAVSyncFrame(VideoEngineListener videoengineListener,
          TTVideoEngine ttVideoEngine) {
  }

  @Deprecated
  public static void $default$onVideoSecondFrame(VideoEngineListener videoengineListener,
          TTVideoEngine ttVideoEngine) {
  }
}
