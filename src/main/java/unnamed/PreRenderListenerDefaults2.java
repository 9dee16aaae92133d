/*
 * Holds static no-op bodies for PreRenderListener callbacks. Each one takes the listener itself as
 * its first argument, followed by the engine and the source.
 */
package unnamed;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.preRender.PreRenderListener;
import com.ss.ttvideoengine.source.Source;

// Default method bodies of PreRenderListener.
public final class PreRenderListenerDefaults2 {
	public static void $default$onPreRenderError(PreRenderListener preRenderListener, TTVideoEngine tTVideoEngine, Source source, int i, com.ss.ttvideoengine.utils.Error error) {
	}

	/**
	 * The only callback here that returns a value: it always returns false and ignores its
	 * arguments.
	 */
	public static boolean $default$onPreRenderPause(PreRenderListener preRenderListener, TTVideoEngine tTVideoEngine, Source source) {
		return false;
	}

	public static void $default$onPreRenderStart(PreRenderListener preRenderListener, TTVideoEngine tTVideoEngine, Source source) {
	}

	public static void $default$onPreRenderSuccess(PreRenderListener preRenderListener, TTVideoEngine tTVideoEngine, Source source) {
	}
}
