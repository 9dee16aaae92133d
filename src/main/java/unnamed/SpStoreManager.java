/*
 * Wraps Android SharedPreferences in one shared instance and decides, for each named store,
 * whether it is opened from device-protected storage or from the normal app context. A store name
 * is listed as protected when it is first opened while the app is in direct-boot state. That name
 * is also written into the "sp_context_map" store, and init reloads it into the in-memory set on
 * later launches. Every read, write, remove and clear resolves its store through getPreferences,
 * and a null or empty name means "default_sp". init should run before other calls so stores
 * recorded earlier keep opening from protected storage.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.huawei.reader.utils.base.CollectionUtils;

public final class SpStoreManager {
    public static final SpStoreManager INSTANCE = new SpStoreManager();

    /**
     * Static and synchronized, so every caller and thread sees the same routing decisions. Entries
     * are only ever added, never removed.
     */
    public static final Set<String> protectedSpNames = Collections.synchronizedSet(new HashSet<String>());

    public static SpStoreManager getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the store in this order: a listed name opens from the storage context; an unlisted
     * name during direct boot is first listed, recorded and then opened there; everything else
     * uses the normal app context. For example, opening "reader" during direct boot adds it to the
     * set, writes reader=true into the map store, and returns the protected store.
     */
    private SharedPreferences getPreferences(String spName) {
        String storeName;
        if (StringUtils4.isEmpty(spName)) {
            storeName = "default_sp";
        } else {
            storeName = spName;
        }
        if (protectedSpNames.contains(storeName)) {
            Context storageContext = getStorageContext();
            if (storageContext != null) {
                return storageContext.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            }
            AppLog2.error5("SPStoreMgr", "getDeviceProtectedStorageContext failed." + "spName=" + spName);
        } else if (AppContext2.isDirectBootStatus()) {
            // Remember that this store lives in device protected storage
            protectedSpNames.add(storeName);
            // This write calls getPreferences again for the map store. That nested call ends
            // because the map name is either added by init or, on its own first pass, added to the
            // set before its own write, so it then takes the listed branch.
            putString("sp_context_map", storeName, "true");
            AppLog2.info3("SPStoreMgr", "use DeviceProtectedStorageContext,spName=" + spName);
            Context storageContext = getStorageContext();
            if (storageContext != null) {
                return storageContext.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            }
            AppLog2.error5("SPStoreMgr", "getDeviceProtectedStorageContext failed." + "spName=" + spName);
        }

        // Reached when the name is not listed and the app is not in direct boot. It is also the
        // fallback when a storage context cannot be obtained in either branch above.
        return AppContext2.getContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    /**
     * Only the keys of the map store matter; their "true" values are never read.
     */
    private void loadContextMapping() {
        Map<String, ?> allMap = getAllMap("sp_context_map");
        if (CollectionUtils.isNotEmpty(allMap)) {
            protectedSpNames.addAll(allMap.keySet());
        }
    }

    /**
     * Falls back to the normal app context when no device-protected context is available, so
     * listed stores still open, just from ordinary storage.
     */
    private Context getStorageContext() {
        Context deviceProtectedStorageContext = AppContext2.getDeviceProtectedStorageContext();
        if (deviceProtectedStorageContext != null) {
            return deviceProtectedStorageContext;
        }
        return AppContext2.getContext();
    }

    /**
     * The typed getters return the default when no store is found. Unlike the writers they have no
     * try/catch, so a stored value of another type surfaces as the ClassCastException that
     * SharedPreferences throws.
     */
    public float getFloat(String spName, String key, float defaultValue) {
        SharedPreferences preferences = getPreferences(spName);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(String spName, String key, int defaultValue) {
        SharedPreferences preferences = getPreferences(spName);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String spName, String key, long defaultValue) {
        SharedPreferences preferences = getPreferences(spName);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getLong(key, defaultValue);
    }

    public void init() {
        // The map store's name is listed first, so both loading the mapping here and the later
        // writes into it use protected storage.
        protectedSpNames.add("sp_context_map");
        if (AppContext2.getDeviceProtectedStorageContext() != null) {
            loadContextMapping();
            AppLog2.info3("SPStoreMgr", "SPStoreMgr init. loadMapping");
            return;
        }
        AppLog2.error5("SPStoreMgr", "SPStoreMgr init. DeviceProtectedStorageContext");
    }

    /**
     * apply writes asynchronously, so a read right after this call sees the new value in memory,
     * but the write to disk may finish later. Failures are logged, not thrown.
     */
    public void putString(String spName, String key, String value) {
        try {
            SharedPreferences preferences = getPreferences(spName);
            if (preferences == null) {
                return;
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            edit.apply();
        } catch (Exception e) {
            AppLog2.error3("SPStoreMgr", "put failed.", e);
        }
    }

    /**
     * Checks the default store, since a null name resolves to "default_sp".
     */
    public boolean contains(String key) {
        return containsKey(null, key);
    }

    public boolean containsKey(String spName, String key) {
        try {
            SharedPreferences preferences = getPreferences(spName);
            if (preferences != null) {
                return preferences.contains(key);
            }
        } catch (Exception e) {
            AppLog2.error3("SPStoreMgr", "contains failed.", e);
        }
        return false;
    }

    public boolean getBoolean(String spName, String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences(spName);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Removes the key from the default store.
     */
    public void remove(String key) {
        removeKey(null, key);
    }

    public void removeKey(String spName, String key) {
        try {
            SharedPreferences preferences = getPreferences(spName);
            if (preferences == null) {
                return;
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(key);
            edit.apply();
        } catch (Exception e) {
            AppLog2.error3("SPStoreMgr", "remove failed.", e);
        }
    }

    /**
     * Same as putString, but commit blocks until the value is written, for callers that need it
     * persisted before continuing.
     */
    public void commitString(String spName, String key, String value) {
        try {
            SharedPreferences preferences = getPreferences(spName);
            if (preferences == null) {
                return;
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            edit.commit();
        } catch (Exception e) {
            AppLog2.error3("SPStoreMgr", "commit failed.", e);
        }
    }

    public String getString(String spName, String key, String defaultValue) {
        SharedPreferences preferences = getPreferences(spName);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    /**
     * Empties only the default store; named stores and the routing set are untouched.
     */
    public void clear() {
        clearSp(null);
    }

    public void clearSp(String spName) {
        try {
            SharedPreferences preferences = getPreferences(spName);
            if (preferences == null) {
                return;
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.clear();
            edit.apply();
        } catch (Exception e) {
            AppLog2.error3("SPStoreMgr", "clear failed.", e);
        }
    }

    public Map<String, ?> getAll() {
        return getAllMap(null);
    }

    /**
     * Returns null, not an empty map, when the store cannot be resolved or the read throws, so
     * callers must handle null.
     */
    public Map<String, ?> getAllMap(String spName) {
        try {
            SharedPreferences preferences = getPreferences(spName);
            if (preferences != null) {
                return preferences.getAll();
            }
            return null;
        } catch (Exception e) {
            AppLog2.error3("SPStoreMgr", "get all.", e);
            return null;
        }
    }
}
