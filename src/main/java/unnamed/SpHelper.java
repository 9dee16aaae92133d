package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SharedPreferences reads and writes of SpUtils (same files, same default file) under the
 * name that the tab and monitor code use, and the opening of a named file of a context.
 */
public final class SpHelper {

    private SpHelper() {
    }

    /**
     * The named private preferences file of the context, or null without a context.
     */
    public static SharedPreferences getSharedPreferences(Context context, String spName) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Writes into the default file.
     */
    public static void put(String key, String value) {
        SpUtils.put(key, value);
    }

    public static void put(String spName, String key, String value) {
        SpUtils.put(spName, key, value);
    }

    public static void put(String spName, String key, boolean value) {
        SpUtils.put(spName, key, value);
    }

    public static void put(String spName, String key, float value) {
        SpUtils.put(spName, key, value);
    }

    public static boolean getBoolean(String spName, String key, boolean defaultValue) {
        return SpUtils.getBoolean(spName, key, defaultValue);
    }

    public static float getFloat(String spName, String key, float defaultValue) {
        return SpUtils.getFloat(spName, key, defaultValue);
    }
}
