// Stand-in for the analytics SDK's SensorsDataAPI (Sensors Analytics, shipped under this package
// name). Analytics is a service that is not rebuilt: the stand-in keeps the login id and the
// properties it is given, counts the events and drops them; flush sends nothing.
package com.torbedor.analytics;

import android.content.Context;

import org.json.JSONObject;

public class SensorsDataAPI extends AbstractSensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public SAConfigOptions configOptions;
    public String loginId;
    public final JSONObject superProperties = new JSONObject();
    public SensorsDataDynamicSuperProperties dynamicSuperProperties;
    public SensorsDataBlackListProperties blackListProperties;

    public static SensorsDataAPI startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.configOptions = options;
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (superProperties) {
            java.util.Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    superProperties.put(key, properties.opt(key));
                } catch (org.json.JSONException ignored) {
                    // a null key cannot come out of keys()
                }
            }
        }
    }

    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties properties) {
        this.dynamicSuperProperties = properties;
    }

    public void registerDynamicBlackListProperties(SensorsDataBlackListProperties properties) {
        this.blackListProperties = properties;
    }

    /** Counts the event and drops it. */
    public void track(String eventName, JSONObject properties) {
        INCREMENT_ID.incrementAndGet();
    }

    /** Counts the install event and drops it. */
    public void trackAppInstall(JSONObject properties) {
        INCREMENT_ID.incrementAndGet();
    }

    public void flush() {
    }

    public void flushSync() {
    }
}
