package unnamed;

import com.ss.ttvideoengine.TTVideoEngineInterface;
import com.ss.ttvideoengine.debug.DebugListener;

/**
 * Default body of {@link DebugListener}'s enginePlay callback; does nothing.
 */
public final class DebugListenerDefaults {

    /**
     * Does nothing. Neither argument is read, so null values are accepted.
     */
    public static void enginePlay(DebugListener self, TTVideoEngineInterface engine) {}
}
