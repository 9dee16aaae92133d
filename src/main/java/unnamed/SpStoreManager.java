package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Routes each named SharedPreferences store either to device protected storage or to the normal
 * app context. The routing is recorded in the "sp_context_map" store so it carries over to later
 * runs.
 */
public final class SpStoreManager {
    public static final SpStoreManager INSTANCE = new SpStoreManager();

    /**
     * Names of stores opened through device protected storage. It is filled by init from the
     * persisted map and by getPreferences during direct boot, and no name is ever removed.
     */
    public static final Set<String> protectedSpNames = Collections.synchronizedSet(new HashSet<String>());

    public static SpStoreManager getInstance() {
        return INSTANCE;
    }

    /**
     * An empty name selects "default_sp". A name already listed here always uses the storage
     * context. A new name seen during direct boot is listed and recorded. Every other name uses
     * the app context.
     */
    private SharedPreferences getPreferences(String str) {
        String trim;
        if (StringUtils4.isEmpty(str)) {
            trim = "default_sp";
        } else {
            trim = str;
        }
        if (protectedSpNames.contains(trim)) {
            Context storageContext = getStorageContext();
            if (storageContext != null) {
                return storageContext.getSharedPreferences(trim, 0);
            }
            AppLog2.error5("SPStoreMgr", "getDeviceProtectedStorageContext failed." + "spName=" + str);
        } else if (AppContext2.isDirectBootStatus()) {
            // Remember that this store lives in device protected storage
            protectedSpNames.add(trim);
            // putString reopens "sp_context_map" through this method. init lists that name as
            // protected, so the nested call takes the first branch and records nothing further.
            putString("sp_context_map", trim, "true");
            AppLog2.info3("SPStoreMgr", "use DeviceProtectedStorageContext,spName=" + str);
            Context storageContext = getStorageContext();
            if (storageContext != null) {
                return storageContext.getSharedPreferences(trim, 0);
            }
            AppLog2.error5("SPStoreMgr", "getDeviceProtectedStorageContext failed." + "spName=" + str);
        }

        return AppContext2.getContext().getSharedPreferences(trim, 0);
    }

    /**
     * Only the keys matter: each key is a store name, and the stored values are ignored.
     */
    private void loadContextMapping() {
        Map<String, ?> allMap = getAllMap("sp_context_map");
        if (CollectionUtils.isNotEmpty(allMap)) {
            protectedSpNames.addAll(allMap.keySet());
        }
    }

    /**
     * Falls back to the app context when no device protected context exists. Callers still get a
     * store, but not one in protected storage.
     */
    private Context getStorageContext() {
        Context deviceProtectedStorageContext = AppContext2.getDeviceProtectedStorageContext();
        if (deviceProtectedStorageContext != null) {
            return deviceProtectedStorageContext;
        }
        return AppContext2.getContext();
    }

    /**
     * Unlike the writers, getters are not wrapped in try. A value stored under the key with
     * another type surfaces as a ClassCastException from SharedPreferences.
     */
    public float getFloat(String str, String str2, float defaultValue) {
        SharedPreferences preferences = getPreferences(str);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getFloat(str2, defaultValue);
    }

    public int getInt(String str, String str2, int defaultValue) {
        SharedPreferences preferences = getPreferences(str);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getInt(str2, defaultValue);
    }

    public long getLong(String str, String str2, long defaultValue) {
        SharedPreferences preferences = getPreferences(str);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getLong(str2, defaultValue);
    }

    /**
     * "sp_context_map" is listed first so the mapping itself is read and written through the
     * storage context. The mapping is loaded only when a device protected context exists.
     */
    public void init() {
        protectedSpNames.add("sp_context_map");
        if (AppContext2.getDeviceProtectedStorageContext() != null) {
            loadContextMapping();
            AppLog2.info3("SPStoreMgr", "SPStoreMgr init. loadMapping");
            return;
        }
        AppLog2.error5("SPStoreMgr", "SPStoreMgr init. DeviceProtectedStorageContext");
    }

    /**
     * apply() writes asynchronously, while commitString writes synchronously. Exceptions from
     * either are logged, not thrown.
     */
    public void putString(String str, String str2, String str3) {
        try {
            SharedPreferences preferences = getPreferences(str);
            if (preferences == null) {
                return;
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(str2, str3);
            edit.apply();
        } catch (Exception e) {
            AppLog2.error3("SPStoreMgr", "put failed.", e);
        }
    }

    /**
     * A null store name goes through getPreferences the same way as an empty name.
     */
    public boolean contains(String str) {
        return containsKey(null, str);
    }

    public boolean containsKey(String str, String str2) {
        try {
            SharedPreferences preferences = getPreferences(str);
            if (preferences != null) {
                return preferences.contains(str2);
            }
        } catch (Exception e) {
            AppLog2.error3("SPStoreMgr", "contains failed.", e);
        }
        return false;
    }

    public boolean getBoolean(String str, String str2, boolean defaultValue) {
        SharedPreferences preferences = getPreferences(str);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getBoolean(str2, defaultValue);
    }

    public void remove(String str) {
        removeKey(null, str);
    }

    public void removeKey(String str, String str2) {
        try {
            SharedPreferences preferences = getPreferences(str);
            if (preferences == null) {
                return;
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(str2);
            edit.apply();
        } catch (Exception e) {
            AppLog2.error3("SPStoreMgr", "remove failed.", e);
        }
    }

    public void commitString(String str, String str2, String str3) {
        try {
            SharedPreferences preferences = getPreferences(str);
            if (preferences == null) {
                return;
            }
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(str2, str3);
            edit.commit();
        } catch (Exception e) {
            AppLog2.error3("SPStoreMgr", "commit failed.", e);
        }
    }

    public String getString(String str, String str2, String defaultValue) {
        SharedPreferences preferences = getPreferences(str);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getString(str2, defaultValue);
    }

    public void clear() {
        clearSp(null);
    }

    public void clearSp(String str) {
        try {
            SharedPreferences preferences = getPreferences(str);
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
     * Returns null when the store cannot be opened or reading it throws.
     */
    public Map<String, ?> getAllMap(String str) {
        try {
            SharedPreferences preferences = getPreferences(str);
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
