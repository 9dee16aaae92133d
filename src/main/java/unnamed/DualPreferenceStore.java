package unnamed;

import java.util.HashMap;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Key-value store that works on SharedPrefs; the *WithSP methods also read from
 * or write to SpUtils under the same store name.
 */
public abstract class DualPreferenceStore {

    public static final String DEFAULT_STORE_NAME = "CommonConfig";
    /**
     * This field is public and not final, and every method reads it again through getStoreName().
     * Reassigning it sends all later reads and writes to the other store.
     */
    public String storeName;

    /**
     * A null name falls back to DEFAULT_STORE_NAME. An empty string is kept as given.
     */
    public DualPreferenceStore(final String name) {
        this.storeName = name;
        if (null == name) {
            this.storeName = DEFAULT_STORE_NAME;
        }
    }

    private String getStoreName() {
        return this.storeName;
    }

    /**
     * clear all data
     */
    public void clear() {
        SharedPrefs.clear(getStoreName());
    }

    /**
     * clear all data
     */
    public void clearSP() {
        SpUtils.clear(getStoreName());
    }

    /**
     * clear all data
     */
    public void clearWithSP() {
        SharedPrefs.clear(getStoreName());
        SpUtils.clear(getStoreName());
    }

    /**
     * commit String value
     *
     * @param key key value
     * @param value String value
     */
    public void commitWithSP(String key, String value) {
        // The same value goes to both backends. This method writes SpUtils through commit, whereas
        // putWithSP uses put.
        SharedPrefs.put(getStoreName(), key, value);
        SpUtils.commit(getStoreName(), key, value);
    }

    /**
     * contain the key value
     *
     * @param key key value
     * @return true the key value is existed, false the key value is not existed
     */
    public boolean contain(String key) {
        return SharedPrefs.contains(getStoreName(), key);
    }

    /**
     * contain the key value
     *
     * @param key key value
     * @return true the key value is existed, false the key value is not existed
     */
    public boolean containWithSP(String key) {
        // Returns true if either backend holds the key. SharedPrefs is asked first, so SpUtils is
        // only consulted on a miss.
        if (SharedPrefs.contains(getStoreName(), key)) {
            return true;
        }
        return SpUtils.contains(getStoreName(), key);
    }

    /**
     * get all data
     *
     * @return all data in map format
     */
    public Map<String, Object> getAll() {
        return SharedPrefs.getAll(getStoreName());
    }

    /**
     * SharedPrefs entries are copied first and SpUtils entries second, so SpUtils wins on a shared
     * key. Object values come back from SpUtils as the JSON string written by putWithSP(String,
     * Object), not as the object.
     */
    public Map<String, Object> getAllWithSp() {
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, ?> sharedPrefsAllMap = getAll();
        // Empty sources are skipped, so the result is never null, only empty.
        if (CollectionUtils.isNotEmpty(sharedPrefsAllMap)) {
            resultMap.putAll(sharedPrefsAllMap);
        }

        Map<String, ?> spUtilsAllMap = SpUtils.getAll(getStoreName());
        if (CollectionUtils.isNotEmpty(spUtilsAllMap)) {
            resultMap.putAll(spUtilsAllMap);
        }

        return resultMap;
    }

    /**
     * get boolean value
     *
     * @param key key value
     * @return boolean value
     */
    public boolean getBoolean(String key) {
        return SharedPrefs.getBoolean(getStoreName(), key);
    }

    /**
     * Defaults to false when neither backend holds the key.
     */
    public boolean getBooleanWithSP(String key) {
        return getBooleanWithSP(key, false);
    }

    /**
     * get double value
     *
     * @param key key value
     * @return double value
     */
    public double getDouble(String key) {
        return SharedPrefs.getDouble(getStoreName(), key);
    }

    /**
     * Double.MIN_VALUE is the smallest positive double (about 4.9e-324), not the most negative
     * one. A missing key therefore yields a tiny positive number.
     */
    public double getDoubleWithSP(String key) {
        return getDoubleWithSP(key, Double.MIN_VALUE);
    }

    /**
     * get float value
     *
     * @param key key value
     * @return float value
     */
    public float getFloat(String key) {
        return SharedPrefs.getFloat(getStoreName(), key);
    }

    /**
     * Float.MIN_VALUE is likewise the smallest positive float (about 1.4e-45), so the fallback is
     * positive.
     */
    public float getFloatWithSP(String key) {
        return getFloatWithSP(key, Float.MIN_VALUE);
    }

    /**
     * get int value
     *
     * @param key key value
     * @return integer value
     */
    public int getInt(String key) {
        return SharedPrefs.getInt(getStoreName(), key);
    }

    /**
     * Integer.MIN_VALUE (-2147483648) is returned when neither backend holds the key.
     */
    public int getIntWithSP(String key) {
        return getIntWithSP(key, Integer.MIN_VALUE);
    }

    /**
     * get long value
     *
     * @param key key value
     * @return long value
     */
    public long getLong(String key) {
        return SharedPrefs.getLong(getStoreName(), key);
    }

    /**
     * Long.MIN_VALUE is returned when neither backend holds the key.
     */
    public long getLongWithSP(String key) {
        return getLongWithSP(key, Long.MIN_VALUE);
    }

    public Object getObj(String key) {
        return SharedPrefs.getObj(getStoreName(), key);
    }

    /**
     * Only an exact class match is returned. A stored subclass instance or a different type yields
     * null, and SpUtils is then not consulted, because the key exists in SharedPrefs.
     */
    public <T> T getObjWithSP(String key, Class<T> clazz) {
        if (SharedPrefs.contains(getStoreName(), key)) {
            Object o = SharedPrefs.getObj(getStoreName(), key);
            if (null != o && o.getClass().equals(clazz)) {
                return (T) o;
            } else {
                return null;
            }
        } else {
            // On a SharedPrefs miss, the JSON stored by putWithSP(String, Object) is parsed and
            // cached back into SharedPrefs. Later calls then take the first branch.
            T res = null;
            if (SpUtils.contains(getStoreName(), key)) {
                String s = SpUtils.getString(getStoreName(), key);
                res = GsonUtils.fromJson(s, clazz);
                SharedPrefs.put(getStoreName(), key, res);
            }
            return res;
        }
    }

    /**
     * get String value
     *
     * @param key key value
     * @return String value
     */
    public String getString(String key) {
        return SharedPrefs.getString(getStoreName(), key);
    }

    /**
     * Returns null when neither backend holds the key.
     */
    public String getStringWithSP(String key) {
        return getStringWithSP(key, null);
    }

    /**
     *  store String data
     *
     * @param key key value
     * @param value String data
     */
    public void put(String key, String value) {
        SharedPrefs.put(getStoreName(), key, value);
    }

    /**
     * store String data
     *
     * @param key key value
     * @param value String data
     */
    public void putWithSP(String key, String value) {
        SharedPrefs.put(getStoreName(), key, value);
        SpUtils.put(getStoreName(), key, value);
    }

    /**
     * remove a key value and key
     *
     * @param key key value
     */
    public void remove(String key) {
        SharedPrefs.remove(getStoreName(), key);
    }

    /**
     * remove a key value and key
     *
     * @param key key value
     */
    public void removeWithSP(String key) {
        SharedPrefs.remove(getStoreName(), key);
        SpUtils.remove(getStoreName(), key);
    }

    /**
     * The typed getters without defValue are only reached after contains() confirms the key, so
     * defValue covers the absent case.
     */
    public boolean getBoolean(String key, boolean defValue) {
        boolean res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getBoolean(getStoreName(), key);
        }
        return res;
    }

    /**
     * SharedPrefs is checked first. A value found only in SpUtils is copied into SharedPrefs, so
     * the next read does not touch SpUtils again. When neither backend has the key, defValue is
     * returned and nothing is written.
     */
    public boolean getBooleanWithSP(String key, boolean defValue) {
        boolean res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getBoolean(getStoreName(), key);
        } else {
            if (SpUtils.contains(getStoreName(), key)) {
                res = SpUtils.getBoolean(getStoreName(), key, defValue);
                SharedPrefs.put(getStoreName(), key, res);
            }
        }
        return res;
    }

    /**
     * get double value
     */
    public double getDouble(String key, double defValue) {
        double res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getDouble(getStoreName(), key);
        }
        return res;
    }


    /**
     * get double value
     */
    public double getDoubleWithSP(String key, double defValue) {
        double res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getDouble(getStoreName(), key);
        } else {
            if (SpUtils.contains(getStoreName(), key)) {
                res = SpUtils.getDouble(getStoreName(), key, defValue);
                SharedPrefs.put(getStoreName(), key, res);
            }
        }
        return res;
    }

    /**
     * get float value
     */
    public float getFloat(String key, float defValue) {
        float res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getFloat(getStoreName(), key);
        }
        return res;
    }

    public float getFloatWithSP(String key, float defValue) {
        float res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getFloat(getStoreName(), key);
        } else {
            if (SpUtils.contains(getStoreName(), key)) {
                res = SpUtils.getFloat(getStoreName(), key, defValue);
                SharedPrefs.put(getStoreName(), key, res);
            }
        }
        return res;
    }

    /**
     * get int value
     */
    public int getInt(String key, int defValue) {
        int res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getInt(getStoreName(), key);
        }
        return res;
    }

    public int getIntWithSP(String key, int defValue) {
        int res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getInt(getStoreName(), key);
        } else {
            if (SpUtils.contains(getStoreName(), key)) {
                res = SpUtils.getInt(getStoreName(), key, defValue);
                SharedPrefs.put(getStoreName(), key, res);
            }
        }
        return res;
    }

    /**
     * get long value
     */
    public long getLong(String key, int defValue) {
        long res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getLong(getStoreName(), key);
        }
        return res;
    }

    public long getLongWithSP(String key, long defValue) {
        long res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getLong(getStoreName(), key);
        } else {
            if (SpUtils.contains(getStoreName(), key)) {
                res = SpUtils.getLong(getStoreName(), key, defValue);
                SharedPrefs.put(getStoreName(), key, res);
            }
        }
        return res;
    }

    /**
     * get String value
     */
    public String getString(String key, String defValue) {
        String res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getString(getStoreName(), key);
        }
        return res;
    }

    public String getStringWithSP(String key, String defValue) {
        String res = defValue;
        if (SharedPrefs.contains(getStoreName(), key)) {
            res = SharedPrefs.getString(getStoreName(), key);
        } else {
            if (SpUtils.contains(getStoreName(), key)) {
                res = SpUtils.getString(getStoreName(), key, defValue);
                SharedPrefs.put(getStoreName(), key, res);
            }
        }
        return res;
    }

    /**
     * store integer data
     *
     * @param key key value
     * @param value int value
     */
    public void put(String key, int value) {
        SharedPrefs.put(getStoreName(), key, value);
    }

    public void commitWithSP(String key, long value) {
        SharedPrefs.put(getStoreName(), key, value);
        SpUtils.commit(getStoreName(), key, value);
    }

    /**
     * store long data
     *
     * @param key key value
     * @param value long value
     */
    public void put(String key, long value) {
        SharedPrefs.put(getStoreName(), key, value);
    }

    /**
     *  store integer data
     *
     * @param key key value
     * @param value int value
     */
    public void putWithSP(String key, int value) {
        SharedPrefs.put(getStoreName(), key, value);
        SpUtils.put(getStoreName(), key, value);
    }

    /**
     * store double data
     *
     * @param key key value
     * @param value double value
     */
    public void put(String key, double value) {
        SharedPrefs.put(getStoreName(), key, value);
    }

    /**
     * store float data
     *
     * @param key key value
     * @param value float value
     */
    public void put(String key, float value) {
        SharedPrefs.put(getStoreName(), key, value);
    }

    /**
     * store long data
     *
     * @param key key value
     * @param value long value
     */
    public void putWithSP(String key, long value) {
        SharedPrefs.put(getStoreName(), key, value);
        SpUtils.put(getStoreName(), key, value);
    }

    /**
     * store boolean data
     *
     * @param key key value
     * @param value boolean value
     */
    public void put(String key, boolean value) {
        SharedPrefs.put(getStoreName(), key, value);
    }

    public void put(String key, Object value) {
        SharedPrefs.put(getStoreName(), key, value);
    }

    /**
     * store double data
     *
     * @param key key value
     * @param value double value
     */
    public void putWithSP(String key, double value) {
        SharedPrefs.put(getStoreName(), key, value);
        SpUtils.put(getStoreName(), key, value);
    }

    /**
     * store float data
     *
     * @param key key value
     * @param value float value
     */
    public void putWithSP(String key, float value) {
        SharedPrefs.put(getStoreName(), key, value);
        SpUtils.put(getStoreName(), key, value);
    }

    /**
     * store boolean data
     *
     * @param key key value
     * @param value boolean value
     */
    public void putWithSP(String key, boolean value) {
        SharedPrefs.put(getStoreName(), key, value);
        SpUtils.put(getStoreName(), key, value);
    }

    /**
     * store object data, persisted as JSON
     *
     * @param key key value
     * @param value Object
     */
    public void putWithSP(String key, Object value) {
        SharedPrefs.put(getStoreName(), key, value);
        String jsonStr = GsonUtils.toJson(value);
        SpUtils.put(getStoreName(), key, jsonStr);
    }
}
