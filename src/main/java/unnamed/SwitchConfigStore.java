package unnamed;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The monitoring switches that SwitchProvider answers from: switches by type, feature switches,
 * and the metric config of the business tags.
 */
public final class SwitchConfigStore {
    public final Map<String, Boolean> switches = new ConcurrentHashMap<>();

    public final Map<String, Boolean> featureSwitches = new ConcurrentHashMap<>();

    public volatile JSONObject metricTagConfig;

    private SwitchConfigStore() {
    }

    public static final class Holder {
        public static final SwitchConfigStore INSTANCE = new SwitchConfigStore();

        private Holder() {
        }
    }
}
