// Stand-in for the HVI ability SDK class SPStoreUtil: typed reads and writes of SharedPreferences
// files of the app context (a null or missing file name means the default file).
package com.huawei.hvi.ability.component.store.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hvi.ability.util.AppContext;

public final class SPStoreUtil {
    public static final String DEFAULT_SP_NAME = "hvi_default_sp";

    private SPStoreUtil() {
    }

    /** Opens the default file once the app context is set, so that later reads find it loaded. */
    public static void init() {
        getSp(null);
    }

    private static SharedPreferences getSp(String spName) {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(TextUtils.isEmpty(spName) ? DEFAULT_SP_NAME : spName,
            Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit(String spName) {
        SharedPreferences sp = getSp(spName);
        return sp == null ? null : sp.edit();
    }

    public static void put(String key, boolean value) {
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

    public static void put(String spName, String key, long value) {
        SharedPreferences.Editor editor = edit(spName);
        if (editor != null) {
            editor.putLong(key, value).apply();
        }
    }

    /** An enum constant is stored by its name. */
    public static void put(String spName, String key, Enum<?> value) {
        put(spName, key, value == null ? null : value.name());
    }

    public static void put(String spName, String key, float value) {
        SharedPreferences.Editor editor = edit(spName);
        if (editor != null) {
            editor.putFloat(key, value).apply();
        }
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
            return defaultValue;
        }
    }

    public static long getLong(String spName, String key, long defaultValue) {
        SharedPreferences sp = getSp(spName);
        try {
            return sp == null ? defaultValue : sp.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static float getFloat(String spName, String key, float defaultValue) {
        SharedPreferences sp = getSp(spName);
        try {
            return sp == null ? defaultValue : sp.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static String getString(String spName, String key) {
        return getString(spName, key, "");
    }

    public static String getString(String spName, String key, String defaultValue) {
        SharedPreferences sp = getSp(spName);
        try {
            return sp == null ? defaultValue : sp.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
