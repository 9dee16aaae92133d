/*
 * Static fallbacks for the pre-render factory's default methods. Creation returns null, so no
 * engine is made, and the created callback does nothing.
 */
package unnamed;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.strategy.prerender.PreRenderEngineFactory;
import com.ss.ttvideoengine.strategy.source.StrategySource;

public final class PreRenderEngineDefaults {
    public static TTVideoEngine $default$createPreRenderEngine(PreRenderEngineFactory factory, StrategySource source) {
        return null;
    }

    public static void $default$onPreRenderEngineCreated(PreRenderEngineFactory factory, TTVideoEngine engine, StrategySource source) {
    }
}
