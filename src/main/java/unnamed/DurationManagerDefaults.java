/*
 * Offers a static release hook that accepts a manager and does nothing.
 */
package unnamed;

import com.ss.ttvideoengine.utils.IPlayDurationManager;

public final class DurationManagerDefaults {
    public static void release(IPlayDurationManager manager) {
    }
}
