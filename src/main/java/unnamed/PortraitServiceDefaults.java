/*
 * Static defaults for IPortraitService methods: adding a group config does nothing, and
 * getPortraits returns null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.ss.ttvideoengine.strategrycenter.IPortraitService;

import java.util.List;
import java.util.Map;

public final class PortraitServiceDefaults {
    public static void $default$addGroupConfig(IPortraitService service, Map map, List list) {}

    @Nullable
    public static Map $default$getPortraits(IPortraitService service, Map map) {
        return null;
    }
}
