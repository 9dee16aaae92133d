/*
 * Holds loosely typed extension values in a shared concurrent map and reads them back as typed
 * values. Writes go through put or putAll. The typed getters all funnel into getTargetObj, and the
 * primitive overloads turn a null result into the caller's default.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能描述：<br>
 * 扩展基本数据类
 */
public class BaseExtParameter {
    /**
     * ConcurrentHashMap rejects null keys and values, which is why put screens them out before
     * storing.
     */
    public Map<String, Object> params = new ConcurrentHashMap<>();

    public Object get(String key) {
        return params.get(key);
    }

    public Map<String, Object> getExtMap() {
        // Returns a read-only view, so later puts still show through it.
        return Collections.unmodifiableMap(params);
    }

    /**
     * Returns an empty list when the key is absent or clazz is null. Otherwise the stored object
     * is cast to List without checking its elements, and a failed cast is logged and leaves the
     * empty list.
     */
    public <T> List<T> getObjToList(String key, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (params.containsKey(key) && clazz != null) {
            try {
                list = (List<T>) params.get(key);
            } catch (Exception e) {
                AppLog.error5("ReaderCommon_download_BaseExtParameter", "getObjToList error!");
            }
        }
        return list;
    }

    public void put(String name, Object value) {
        // 无效的数据不放入对象缓存中
        if (StringUtils.isEmpty(name) || value == null) {
            AppLog.warn3("ReaderCommon_download_BaseExtParameter", "put error: key is empty or value is null");
            return;
        }

        this.params.put(name, value);
    }

    public void putAll(Map<String, Object> valueMap) {
        // 无效的数据不放入对象缓存中
        if (valueMap == null) {
            AppLog.warn3("ReaderCommon_download_BaseExtParameter", "put error: key is empty or value is null");
            return;
        }

        this.params.putAll(valueMap);
    }

    public Boolean getBoolean(String key) {
        return getTargetObj(key, Boolean.class);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Boolean b = getTargetObj(key, Boolean.class);
        return b == null ? defValue : b;
    }

    public Integer getInteger(String key) {
        return getTargetObj(key, Integer.class);
    }

    public int getInteger(String key, int defValue) {
        Integer i = getTargetObj(key, Integer.class);
        return i == null ? defValue : i;
    }

    public Long getLong(String key) {
        return getTargetObj(key, Long.class);
    }

    public long getLong(String key, long defValue) {
        Long l = getTargetObj(key, Long.class);
        return l == null ? defValue : l;
    }

    public String getString(String key) {
        return getTargetObj(key, String.class);
    }

    public String getString(String key, String defValue) {
        String value = getTargetObj(key, String.class);
        // Unlike the other defaulted getters, this one also falls back to defValue for a stored
        // value that StringUtils.isEmpty accepts.
        return StringUtils.isEmpty(value) ? defValue : value;
    }


    /**
     * A missing key yields null; a present value is handed to CastUtils.cast for conversion to
     * clazz.
     */
    public <T> T getTargetObj(String key, Class<T> clazz) {
        if (params.containsKey(key)) {
            return CastUtils.cast(params.get(key), clazz);
        }
        return null;
    }
}
