package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.Map;

/**
 * Typed reads and writes of SharedPreferences files. A null or empty file name means the default
 * file. While the app is in direct boot, the files of the device-protected storage context are
 * used (AppContext2). put writes in the background (apply), commit writes at once.
 */
public final class SpUtils {
    private static final String TAG = "SpUtils";

    public static final String DEFAULT_SP_NAME = "hvi_default_sp";

    private static final Gson GSON = new Gson();

    private SpUtils() {
    }

    /**
     * Opens the default file once the context is set, so that later reads find it loaded.
     */
    public static void init() {
        getSp(null);
    }

    private static Context getContext() {
        Context context = AppContext2.isAppContextActive() ? AppContext2.getContext() : null;
        if (context == null) {
            context = AppContext2.getDeviceProtectedStorageContext();
        }
        return context;
    }

    private static SharedPreferences getSp(String spName) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "no context, sharedPreferences unavailable");
            return null;
        }
        return context.getSharedPreferences(TextUtils.isEmpty(spName) ? DEFAULT_SP_NAME : spName,
                Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit(String spName) {
        SharedPreferences sp = getSp(spName);
        return sp == null ? null : sp.edit();
    }

    public static void put(String key, String value) {
        put(null, key, value);
    }

    public static void put(String key, boolean value) {
        put(null, key, value);
    }

    public static void put(String key, int value) {
        put(null, key, value);
    }

    public static void put(String key, long value) {
        put(null, key, value);
    }

    public static void put(String spName, String key, String value) {
        SharedPreferences.Editor editor = edit(spName);
        if (editor != null) {
            editor.putString(key, value).apply();
        }
    }

    public static void put(String spName, String key, boolean value) {
        SharedPreferences.Editor editor = edit(spName);
        if (editor != null) {
            editor.putBoolean(key, value).apply();
        }
    }

    public static void put(String spName, String key, int value) {
        SharedPreferences.Editor editor = edit(spName);
        if (editor != null) {
            editor.putInt(key, value).apply();
        }
    }

    public static void put(String spName, String key, long value) {
        SharedPreferences.Editor editor = edit(spName);
        if (editor != null) {
            editor.putLong(key, value).apply();
        }
    }

    public static void put(String spName, String key, float value) {
        SharedPreferences.Editor editor = edit(spName);
        if (editor != null) {
            editor.putFloat(key, value).apply();
        }
    }

    /**
     * Stored as the bits of the double in a long, so that getDouble gives back the exact value.
     */
    public static void put(String spName, String key, double value) {
        put(spName, key, Double.doubleToRawLongBits(value));
    }

    /**
     * Stored as its JSON text (null as null); read it back with getString and parse it.
     */
    public static void put(String spName, String key, Object value) {
        put(spName, key, value == null ? null : GSON.toJson(value));
    }

    /**
     * Writes at once; false when the file cannot be written.
     */
    public static boolean commit(String spName, String key, String value) {
        SharedPreferences.Editor editor = edit(spName);
        return editor != null && editor.putString(key, value).commit();
    }

    public static boolean commit(String spName, String key, long value) {
        SharedPreferences.Editor editor = edit(spName);
        return editor != null && editor.putLong(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(null, key, false);
    }

    public static boolean getBoolean(String spName, String key) {
        return getBoolean(spName, key, false);
    }

    public static boolean getBoolean(String spName, String key, boolean defaultValue) {
        SharedPreferences sp = getSp(spName);
        try {
            return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            Log.w(TAG, "getBoolean: other type stored under " + key);
            return defaultValue;
        }
    }

    public static int getInt(String spName, String key) {
        return getInt(spName, key, 0);
    }

    public static int getInt(String spName, String key, int defaultValue) {
        SharedPreferences sp = getSp(spName);
        try {
            return sp == null ? defaultValue : sp.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            Log.w(TAG, "getInt: other type stored under " + key);
            return defaultValue;
        }
    }

    public static long getLong(String spName, String key) {
        return getLong(spName, key, 0L);
    }

    public static long getLong(String spName, String key, long defaultValue) {
        SharedPreferences sp = getSp(spName);
        try {
            return sp == null ? defaultValue : sp.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            Log.w(TAG, "getLong: other type stored under " + key);
            return defaultValue;
        }
    }

    public static float getFloat(String spName, String key, float defaultValue) {
        SharedPreferences sp = getSp(spName);
        try {
            return sp == null ? defaultValue : sp.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            Log.w(TAG, "getFloat: other type stored under " + key);
            return defaultValue;
        }
    }

    /**
     * Reads a double written by put(String, String, double); a float, int or numeric text stored
     * under the key is read as its value.
     */
    public static double getDouble(String spName, String key, double defaultValue) {
        SharedPreferences sp = getSp(spName);
        Object value = sp == null ? null : sp.getAll().get(key);
        if (value instanceof Long) {
            return Double.longBitsToDouble((Long) value);
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                Log.w(TAG, "getDouble: not a number under " + key);
            }
        }
        return defaultValue;
    }

    /**
     * The text in the default file, "" when there is none.
     */
    public static String getString(String key) {
        return getString(null, key, "");
    }

    /**
     * The text, "" when there is none.
     */
    public static String getString(String spName, String key) {
        return getString(spName, key, "");
    }

    public static String getString(String spName, String key, String defaultValue) {
        SharedPreferences sp = getSp(spName);
        try {
            return sp == null ? defaultValue : sp.getString(key, defaultValue);
        } catch (ClassCastException e) {
            Log.w(TAG, "getString: other type stored under " + key);
            return defaultValue;
        }
    }

    public static boolean contains(String spName, String key) {
        SharedPreferences sp = getSp(spName);
        return sp != null && sp.contains(key);
    }

    /**
     * Every entry of the file; an empty map when it cannot be read.
     */
    public static Map<String, ?> getAll(String spName) {
        SharedPreferences sp = getSp(spName);
        return sp == null ? Collections.<String, Object>emptyMap() : sp.getAll();
    }

    public static void remove(String spName, String key) {
        SharedPreferences.Editor editor = edit(spName);
        if (editor != null) {
            editor.remove(key).apply();
        }
    }

    public static void clear(String spName) {
        SharedPreferences.Editor editor = edit(spName);
        if (editor != null) {
            editor.clear().apply();
        }
    }
}
