/*
 * Static default bodies for the listener's two info methods, taking the listener as first
 * argument; both return null for every type.
 */
package unnamed;

import com.ss.ttvideoengine.VideoEngineGetInfoListener;

import java.util.Map;

public final class VideoInfoListenerDefaults {
    public static Object $default$getInfo(VideoEngineGetInfoListener _this, int type) {
        return null;
    }

    public static Map $default$getInfoMap(VideoEngineGetInfoListener _this, int type) {
        return null;
    }
}
