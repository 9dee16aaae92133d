/*
 * Keeps objects in memory under string keys, grouped into named namespaces, with one shared
 * instance. Every method that touches the stores reaches them through getNamespaceMap while
 * holding the single lock. A null or empty namespace name maps to default_mem_store, and the
 * overloads without a categoryCode use that namespace. The typed getters read through getObject
 * and turn a missing value, an unrelated type or an unparsable string into a fixed sentinel
 * instead of throwing.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class MemoryStore {
    public static final MemoryStore instance = new MemoryStore();

    /**
     * One lock guards stores and every namespace map, so access to all namespaces is serialized.
     */
    public final Object lock = new Object();

    /**
     * Maps a namespace name to its map. Namespaces are created lazily and never removed, not even
     * by clearNamespace.
     */
    public Map<String, HashMap<String, Object>> stores = new HashMap<String, HashMap<String, Object>>();

    public static MemoryStore getInstance() {
        return instance;
    }

    /**
     * Callers must hold lock, because these are plain HashMaps. Reads also create an empty
     * namespace as a side effect, so reading an unknown name adds an entry.
     */
    private HashMap<String, Object> getNamespaceMap(String categoryCode) {
        if (StringUtils4.isEmpty(categoryCode)) {
            categoryCode = "default_mem_store";
        }
        HashMap<String, Object> store = stores.get(categoryCode);
        if (store == null) {
            store = new HashMap<String, Object>();
            stores.put(categoryCode, store);
        }
        return store;
    }

    public Object getObject(String categoryCode, String key) {
        // A null or empty key returns null without taking the lock; by the same rule put2 ignores
        // such keys and contains returns false for them.
        if (StringUtils4.isEmpty(key))
            return null;

        synchronized (lock) {
            HashMap<String, Object> store = getNamespaceMap(categoryCode);
            return store.get(key);
        }
    }

    public void put3(String key, Object value) {
        put2(null, key, value);
    }

    public void put2(String categoryCode, String key, Object value) {
        if (StringUtils4.isEmpty(key)) {
            return;
        }
        synchronized (lock) {
            HashMap<String, Object> store = getNamespaceMap(categoryCode);
            // A null value is stored as it is. getObject then cannot tell it from a missing key,
            // but contains can.
            store.put(key, value);
        }
    }

    public Object getObject(String key) {
        return getObject(null, key);
    }

    public String getString(String categoryCode, String key) {
        Object value = getObject(categoryCode, key);
        if (value == null)
            return null;
        if (value instanceof String)
            return (String) value;
        // A non-String value yields null rather than its string form.
        return null;
    }

    public String getString(String key) {
        return getString(null, key);
    }

    public int getInt(String categoryCode, String key) {
        Object value = getObject(categoryCode, key);
        if (value == null)
            return Integer.MIN_VALUE;

        // Only an Integer or a String matches, and Integer.MIN_VALUE is also the fallback handed
        // to FloatUtils. A stored Long 5 therefore reads back as Integer.MIN_VALUE, not 5.
        if (value instanceof Integer)
            return (Integer) value;
        else if (value instanceof String) {
            return FloatUtils.parseInt((String) value, Integer.MIN_VALUE);
        }

        return Integer.MIN_VALUE;
    }

    public int getInt(String key) {
        return getInt(null, key);
    }

    public long getLong(String categoryCode, String key) {
        Object value = getObject(categoryCode, key);
        if (value == null)
            return Long.MIN_VALUE;

        // Only a boxed Long or a String counts, so an Integer 5 stored through put2 reads back as
        // Long.MIN_VALUE.
        if (value instanceof Long)
            return (Long) value;
        else if (value instanceof String) {
            return FloatUtils.parseLong((String) value, Long.MIN_VALUE);
        }

        return Long.MIN_VALUE;
    }

    public long getLong(String key) {
        return getLong(null, key);
    }

    public double getDouble(String categoryCode, String key) {
        Object value = getObject(categoryCode, key);
        // Double.MIN_VALUE is the smallest positive double (about 4.9e-324), not a negative
        // number, so a missing value reads as a tiny positive amount; compare the result to the
        // constant, not to zero.
        if (value == null)
            return Double.MIN_VALUE;

        if (value instanceof Double)
            return (Double) value;
        else if (value instanceof String) {
            return FloatUtils.parseDouble((String) value, Double.MIN_VALUE);
        }

        return Double.MIN_VALUE;
    }

    public double getDouble(String key) {
        return getDouble(null, key);
    }

    public float getFloat(String categoryCode, String key) {
        Object value = getObject(categoryCode, key);
        // Float.MIN_VALUE is likewise the smallest positive float (about 1.4e-45).
        if (value == null)
            return Float.MIN_VALUE;

        if (value instanceof Float)
            return (Float) value;
        else if (value instanceof String) {
            return FloatUtils.parseFloat((String) value, Float.MIN_VALUE);
        }

        return Float.MIN_VALUE;
    }

    public float getFloat(String key) {
        return getFloat(null, key);
    }

    public boolean getBoolean(String categoryCode, String key) {
        Object value = getObject(categoryCode, key);
        if (value == null)
            return false;
        if (value instanceof Boolean)
            return (Boolean) value;
        else if (value instanceof String) {
            try {
                // parseBoolean gives true only for "true" in any letter case; "1" or "yes" read as
                // false.
                return Boolean.parseBoolean((String) value);
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    public boolean getBoolean(String key) {
        return getBoolean(null, key);
    }

    public void remove3(String categoryCode, String key) {
        synchronized (lock) {
            HashMap<String, Object> store = getNamespaceMap(categoryCode);
            // Unlike put2, there is no key check, and a null key is removed like any other because
            // HashMap accepts null keys.
            store.remove(key);
        }
    }

    public void remove2(String key) {
        remove3(null, key);
    }

    public void clear2() {
        clearNamespace(null);
    }

    public void clearNamespace(String categoryCode) {
        synchronized (lock) {
            HashMap<String, Object> store = getNamespaceMap(categoryCode);
            // Empties the namespace but keeps its entry in stores.
            store.clear();
        }
    }

    public boolean contains(String categoryCode, String key) {
        if (StringUtils4.isEmpty(key)) {
            return false;
        }
        synchronized (lock) {
            HashMap<String, Object> store = getNamespaceMap(categoryCode);
            return store.containsKey(key);
        }
    }

    public boolean contains(String key) {
        return contains(null, key);
    }

    public Map<String, Object> getAll(String categoryCode) {
        Map<String, Object> res = new HashMap<String, Object>();
        synchronized (lock) {
            HashMap<String, Object> store = getNamespaceMap(categoryCode);
            // The result is a copy made under the lock, so callers can iterate it without locking;
            // its values are the stored objects themselves.
            res.putAll(store);
            return res;
        }
    }
}
