/*
 * Static methods that take an engine, an int key and a value or TraitObject and do nothing with
 * them.
 */
package unnamed;

import com.ss.ttm.player.TraitObject;
import com.ss.ttvideoengine.TTVideoEngineInterface;

/**
 * No-op default implementations of optional TTVideoEngineInterface methods.
 */
public final class VideoEngineDefaults {
    public static void setObjectOption(TTVideoEngineInterface engine, int key, Object value) {
    }

    public static void setTraitObject(TTVideoEngineInterface engine, int key, TraitObject object) {
    }
}
