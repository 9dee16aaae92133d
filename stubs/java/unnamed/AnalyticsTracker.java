// Stand-in for the tracker of the diagnosis-log analytics SDK (the Sensors-style SDK that LogTracker feeds;
// its config class AnalyticsConfig came with the first commit). Analytics is a service that is not rebuilt:
// the stand-in keeps the config and the properties it is given, counts the events and drops them.
package unnamed;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private final JSONObject superProperties = new JSONObject();

    private final AtomicLong trackedEvents = new AtomicLong();

    private volatile AnalyticsConfig configOptions = new AnalyticsConfig();

    private volatile SuperPropertiesProvider dynamicSuperProperties;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application, AnalyticsConfig config) {
        if (config != null) {
            configOptions = config;
        }
    }

    public AnalyticsConfig getConfigOptions() {
        return configOptions;
    }

    public void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (superProperties) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    superProperties.put(key, properties.opt(key));
                } catch (JSONException ignored) {
                    // a null key cannot come out of keys()
                }
            }
        }
    }

    public void registerDynamicSuperProperties(SuperPropertiesProvider provider) {
        this.dynamicSuperProperties = provider;
    }

    /** Counts the event and drops it. */
    public void track(String eventName, JSONObject properties) {
        trackedEvents.incrementAndGet();
    }
}
