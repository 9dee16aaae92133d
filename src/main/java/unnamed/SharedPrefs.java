/*
 * Static facade over the MemoryStore singleton. Every method forwards its arguments to one
 * MemoryStore call and keeps no state of its own. The one-argument forms take a key. The
 * two-argument forms take a key plus a field, and clear(key) and getAll(key) act on everything
 * under a key.
 */
package unnamed;

import java.util.Map;

public class SharedPrefs {
    /**
     * Returns whatever MemoryStore holds for the key; the typed getters below leave conversion and
     * defaults to MemoryStore.
     */
    public static Object getObj(String key) {
        return MemoryStore.getInstance().getObject(key);
    }

    public static void put(String key, Object obj) {
        // Single-key puts go to put3, while the key-and-field form below uses put2.
        MemoryStore.getInstance().put3(key, obj);
    }

    public static void clear() {
        // The no-argument clear calls clear2; clear(key) below calls clearNamespace instead.
        MemoryStore.getInstance().clear2();
    }

    public static String getString(String key) {
        return MemoryStore.getInstance().getString(key);
    }

    public static int getInt(String key) {
        return MemoryStore.getInstance().getInt(key);
    }

    public static long getLong(String key) {
        return MemoryStore.getInstance().getLong(key);
    }

    public static float getFloat(String key) {
        return MemoryStore.getInstance().getFloat(key);
    }

    public static double getDouble(String key) {
        return MemoryStore.getInstance().getDouble(key);
    }

    public static boolean getBoolean(String key) {
        return MemoryStore.getInstance().getBoolean(key);
    }

    public static boolean contains(String key) {
        return MemoryStore.getInstance().contains(key);
    }

    public static void remove(String key) {
        MemoryStore.getInstance().remove2(key);
    }

    /**
     * The second argument is passed to a two-argument getObject and is named def, unlike field in
     * the other two-argument methods.
     */
    public static Object getObj(String key, String def) {
        return MemoryStore.getInstance().getObject(key, def);
    }

    public static void put(String key, String field, Object obj) {
        MemoryStore.getInstance().put2(key, field, obj);
    }

    public static String getString(String key, String field) {
        return MemoryStore.getInstance().getString(key, field);
    }

    public static int getInt(String key, String field) {
        return MemoryStore.getInstance().getInt(key, field);
    }

    public static long getLong(String key, String field) {
        return MemoryStore.getInstance().getLong(key, field);
    }

    public static float getFloat(String key, String field) {
        return MemoryStore.getInstance().getFloat(key, field);
    }

    public static double getDouble(String key, String field) {
        return MemoryStore.getInstance().getDouble(key, field);
    }

    public static boolean getBoolean(String key, String field) {
        return MemoryStore.getInstance().getBoolean(key, field);
    }

    public static boolean contains(String key, String field) {
        return MemoryStore.getInstance().contains(key, field);
    }

    public static void remove(String key, String field) {
        // Field removal uses remove3, while single-key removal above uses remove2.
        MemoryStore.getInstance().remove3(key, field);
    }

    public static void clear(String key) {
        MemoryStore.getInstance().clearNamespace(key);
    }

    public static Map<String, Object> getAll(String key) {
        return MemoryStore.getInstance().getAll(key);
    }
}
