/*
 * Static no-op fallback for PortraitChangeListener.onPortraitChange that ignores the listener,
 * path and extra.
 */
package unnamed;

import com.ss.ttvideoengine.portrait.PortraitChangeListener;

public final class PortraitChangeDefaults {
    public static void $default$onPortraitChange(PortraitChangeListener _this, String path, Object extra) {
    }
}
