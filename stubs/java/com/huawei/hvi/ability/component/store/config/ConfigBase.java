// Stand-in for the HVI ability SDK class ConfigBase: a named key-value config, held in memory
// (put/getString) and in a SharedPreferences file named after the config (the ...WithSP calls).
package com.huawei.hvi.ability.component.store.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hvi.ability.util.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigBase {
    private final String configId;

    private final Map<String, String> memory = new ConcurrentHashMap<>();

    public ConfigBase(String configId) {
        this.configId = configId;
    }

    public String getConfigId() {
        return configId;
    }

    private SharedPreferences sp() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(configId, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
    }

    public String getString(String key) {
        return key == null ? null : memory.get(key);
    }

    public void putWithSP(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public void putWithSP(String key, int value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public void putWithSP(String key, long value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public void putWithSP(String key, boolean value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /** Like putWithSP, but written before it returns. */
    public boolean commitWithSP(String key, String value) {
        SharedPreferences sp = sp();
        return sp != null && sp.edit().putString(key, value).commit();
    }

    public void removeWithSP(String key) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }

    public String getStringWithSP(String key) {
        SharedPreferences sp = sp();
        try {
            return sp == null ? null : sp.getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /** Every key and value of the config's SharedPreferences file (empty when there is no context). */
    public Map<String, Object> getAllWithSp() {
        SharedPreferences sp = sp();
        return sp == null ? new HashMap<String, Object>() : new HashMap<String, Object>(sp.getAll());
    }

    public int getIntWithSP(String key) {
        SharedPreferences sp = sp();
        try {
            return sp == null ? 0 : sp.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public long getLongWithSP(String key) {
        SharedPreferences sp = sp();
        try {
            return sp == null ? 0L : sp.getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    public boolean getBooleanWithSP(String key) {
        SharedPreferences sp = sp();
        try {
            return sp != null && sp.getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }
}
