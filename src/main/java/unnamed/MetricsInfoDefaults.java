package unnamed;

import com.ss.ttvideoengine.playermetrcis.IMetricsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of IMetricsInfo.getMetricsInfo.
 */
public final class MetricsInfoDefaults {

    /**
     * Returns an empty map.
     */
    public static Map $default$getMetricsInfo(IMetricsInfo metricsInfo, String key) {
        // Ignores both arguments and returns a new map on every call.
        return new HashMap<>();
    }
}
