// Stand-in for the HMS Ads consent SDK store ConsentSpStore: the consent state of each app package
// kept in the app's own preferences ("hms_ads_consent"), plus a random local device id.
package com.huawei.hms.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;

public final class ConsentSpStore {
    /** Value of a status that has never been stored. */
    private static final int NO_STATUS = -1;

    private static volatile ConsentSpStore instance;

    private final SharedPreferences preferences;

    private ConsentSpStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("hms_ads_consent", Context.MODE_PRIVATE);
    }

    public static ConsentSpStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConsentSpStore.class) {
                if (instance == null) {
                    instance = new ConsentSpStore(context);
                }
            }
        }
        return instance;
    }

    private static String key(String name, String pkg) {
        return name + "_" + pkg;
    }

    /** Whether the app set a consent status on this device (setConsentStatus). */
    public boolean isConsentSetLocally(String pkg) {
        return preferences.contains(key("consent_status", pkg));
    }

    public int getConsentStatus(String pkg) {
        return preferences.getInt(key("consent_status", pkg), NO_STATUS);
    }

    public void setConsentStatus(int status, String pkg) {
        preferences.edit().putInt(key("consent_status", pkg), status).apply();
    }

    public int getSyncedConsentStatus(String pkg) {
        return preferences.getInt(key("synced_consent_status", pkg), NO_STATUS);
    }

    public void setSyncedConsentStatus(String pkg, int status) {
        preferences.edit().putInt(key("synced_consent_status", pkg), status).apply();
    }

    public long getConsentTimestamp(String pkg) {
        return preferences.getLong(key("consent_timestamp", pkg), 0L);
    }

    public void setConsentTimestamp(String pkg, long timestamp) {
        preferences.edit().putLong(key("consent_timestamp", pkg), timestamp).apply();
    }

    public void setConsentedProviders(String providerIds, String pkg) {
        preferences.edit().putString(key("consented_providers", pkg), providerIds).apply();
    }

    public void setAdProviderIds(String pkg, List<String> adProviderIds) {
        String joined = adProviderIds == null ? null : android.text.TextUtils.join(",", adProviderIds);
        preferences.edit().putString(key("ad_provider_ids", pkg), joined).apply();
    }

    public void setUnderAgeOfPromise(boolean underAgeOfPromise, String pkg) {
        preferences.edit().putBoolean(key("under_age_of_promise", pkg), underAgeOfPromise).apply();
    }

    public void saveConsentCache(String cacheJson, String pkg) {
        preferences.edit().putString(key("consent_cache", pkg), cacheJson).apply();
    }

    public String getConsentCache(String pkg) {
        return preferences.getString(key("consent_cache", pkg), null);
    }

    /** A random id made on first use and kept; no system device id is read. */
    public synchronized String getDeviceId() {
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
