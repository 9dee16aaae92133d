// Stand-in for the PPS ads SDK class SettingsManager: how long stored ad events are kept before the reporters delete
// them, how long a feature ability open may take and whether AGDS services are preloaded, read from the ad
// configuration (shared preferences "hiad_sp_config", times in milliseconds) with the defaults below.
package com.huawei.openalliance.ad;

import android.content.Context;

public final class SettingsManager extends ConfigStoreBase {
    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    private static final String KEY_EVENT_RETENTION = "eventRetentionTime";

    private static final String KEY_POLLING_RETENTION = "pollingRetentionTime";

    private static final String KEY_TYPE2_RETENTION = "type2RetentionTime";

    private static final String KEY_FA_OPEN_TIMEOUT = "faOpenTimeout";

    private static final String KEY_PRELOAD_AGDS = "preloadAgdsSwitch";

    private static volatile SettingsManager instance;

    private SettingsManager(Context context) {
        super(context);
    }

    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager(context);
                }
            }
        }
        return instance;
    }

    public long getEventRetentionTime() {
        return getLong(KEY_EVENT_RETENTION, 7L * DAY_MILLIS);
    }

    public long getPollingRetentionTime() {
        return getLong(KEY_POLLING_RETENTION, DAY_MILLIS);
    }

    public long getType2RetentionTime() {
        return getLong(KEY_TYPE2_RETENTION, 30L * DAY_MILLIS);
    }

    /** How long the open of a feature ability may take before it counts as failed. */
    public long getTimeout() {
        return getLong(KEY_FA_OPEN_TIMEOUT, 5000L);
    }

    /** Nonzero when AGDS services are loaded ahead of a click; off unless the configuration turns it on. */
    public int getPreloadAgdsSwitch() {
        return (int) getLong(KEY_PRELOAD_AGDS, 0L);
    }

    private long getLong(String key, long defaultValue) {
        synchronized (lock) {
            String value = configMap == null ? null : configMap.get(key);
            if (value == null) {
                return defaultValue;
            }
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }
}
