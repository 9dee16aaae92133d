package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The home country that HomeCountryUtils last read, kept in preferences with its save time, and a
 * fallback value with its own time. Both count as fresh for one day.
 */
public final class HomeCountryCache {
    private static final String FILE_NAME = "home_country_cache";
    private static final String KEY_COUNTRY = "home_country";
    private static final String KEY_TIME = "home_country_time";
    private static final String KEY_FALLBACK = "fallback_home_country";
    private static final String KEY_FALLBACK_TIME = "fallback_home_country_time";
    private static final long CACHE_DURATION = 24L * 60 * 60 * 1000;

    private static volatile HomeCountryCache instance;

    private final SharedPreferences preferences;

    private HomeCountryCache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static HomeCountryCache getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeCountryCache.class) {
                if (instance == null) {
                    instance = new HomeCountryCache(context);
                }
            }
        }
        return instance;
    }

    public String getCachedHomeCountry() {
        return preferences.getString(KEY_COUNTRY, null);
    }

    public long getCachedTime() {
        return preferences.getLong(KEY_TIME, 0L);
    }

    public long getCacheDuration() {
        return CACHE_DURATION;
    }

    public void saveHomeCountry(String homeCountry) {
        preferences.edit().putString(KEY_COUNTRY, homeCountry).putLong(KEY_TIME, System.currentTimeMillis()).apply();
    }

    public String getFallbackHomeCountry() {
        return preferences.getString(KEY_FALLBACK, null);
    }

    public long getFallbackTime() {
        return preferences.getLong(KEY_FALLBACK_TIME, 0L);
    }
}
