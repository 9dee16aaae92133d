/*
 * Keeps process-wide, in-memory key/value data in named maps held by one shared MemStoreMgr
 * instance. Every public operation resolves its map through getMemStoreMap while holding lock, so
 * the outer map and each inner HashMap are only read or written under that monitor. Single-key
 * overloads pass a null map name and so work on DEFAULT_MAP_NAME. The typed getters read through
 * getObj and then unwrap a value of the exact boxed type, parse a String, or return a fixed
 * sentinel.
 */
package com.huawei.hvi.ability.component.store.mem;

import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class MemStoreMgr
{
    /**
     * 默认保存Map 名字
     */
    public static final String DEFAULT_MAP_NAME = "default_mem_store";

    /**
     * INSTANCE单例
     */
    public static final MemStoreMgr INSTANCE = new MemStoreMgr();

    /**
     * lock对象
     */
    public final Object lock = new Object();

    /**
     * 内存缓存Map
     */
    public Map<String, HashMap<String, Object>> mapOfMemStoreMap = new HashMap<String, HashMap<String, Object>>();

    /**
     * getInstance
     *
     * @return MemStoreMgr
     */
    public static MemStoreMgr getInstance()
    {
        return INSTANCE;
    }

    /**
     * Caller must already hold lock. A null or empty name becomes DEFAULT_MAP_NAME, and even
     * read-only calls such as contains or getObj register an empty map for an unknown name, so
     * querying map "a" leaves an entry for "a" behind.
     */
    private HashMap<String, Object> getMemStoreMap(final String mapName)
    {
        String mName = mapName;
        if (StringUtils.isEmpty(mName))
        {
            mName = DEFAULT_MAP_NAME;
        }
        HashMap<String, Object> memStoreMap = this.mapOfMemStoreMap.get(mName);
        if (null == memStoreMap)
        {
            memStoreMap = new HashMap<String, Object>();
            this.mapOfMemStoreMap.put(mName, memStoreMap);
        }
        return memStoreMap;
    }

    public void clear()
    {
        clear(null);
    }

    public boolean contains(final String key)
    {
        return contains(null, key);
    }

    public Map<String, Object> getAll(final String mapName)
    {
        // The copy is filled under the lock, so the caller can iterate it while other threads keep
        // writing; only the map is copied, the stored value objects are shared.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        synchronized (this.lock)
        {
            resultMap.putAll(getMemStoreMap(mapName));
        }

        return resultMap;
    }

    public boolean getBoolean(final String key)
    {
        return getBoolean(null, key);
    }

    public double getDouble(final String key)
    {
        return getDouble(null, key);
    }

    public float getFloat(final String key)
    {
        return getFloat(null, key);
    }

    public int getInt(final String key)
    {
        return getInt(null, key);
    }

    public long getLong(final String key)
    {
        return getLong((String) null, key);
    }

    public Object getObj(final String key)
    {
        return getObj(null, key);
    }

    public String getString(final String key)
    {
        return getString((String) null, key);
    }

    public void put(final String key, final Object value)
    {
        put(null, key, value);
    }

    public void remove(final String key)
    {
        remove(null, key);
    }

    public void clear(final String mapName)
    {
        synchronized (this.lock)
        {
            getMemStoreMap(mapName).clear();
        }
    }

    public boolean contains(final String mapName, final String key)
    {
        if (StringUtils.isEmpty(key))
        {
            return false;
        }

        synchronized (this.lock)
        {
            Map<String, Object> memStoreMap = getMemStoreMap(mapName);
            // A key stored with a null value still reports true here, while getObj returns null
            // for it.
            return memStoreMap.containsKey(key);
        }
    }

    public boolean getBoolean(final String mapName, final String key)
    {
        Object vObject = getObj(mapName, key);
        if (null == vObject)
        {
            return false;
        }

        // Only a Boolean or a String can yield true; a String goes through Boolean.parseBoolean,
        // which is true just for "true" in any letter case, so "TRUE" gives true and "yes" or "1"
        // gives false.
        if (vObject instanceof Boolean)
        {
            return ((Boolean) vObject).booleanValue();
        }
        else if (vObject instanceof String)
        {
            try
            {
                return Boolean.parseBoolean((String) vObject);
            }
            catch (Exception exception)
            {
                return false;
            }
        }
        return false;
    }

    /**
     * getDouble
     * <p/>
     * if not compare to the MIN_VALUE
     *
     * @param mapName String
     * @param key String
     * @return double
     */
    public double getDouble(final String mapName, final String key)
    {
        // Double.MIN_VALUE, the smallest positive double, is returned for a missing key or a value
        // that is neither Double nor String, and is the second argument to MathUtils.parseDouble;
        // a stored Float or Integer is not widened.
        Object vObject = getObj(mapName, key);
        if (null == vObject)
        {
            return Double.MIN_VALUE;
        }

        if (vObject instanceof Double)
        {
            return ((Double) vObject).doubleValue();
        }
        else if (vObject instanceof String)
        {
            return MathUtils.parseDouble((String) vObject, Double.MIN_VALUE);
        }

        return Double.MIN_VALUE;
    }

    /**
     * getFloat
     *
     * @param mapName String
     * @param key String
     * @return float
     */
    public float getFloat(final String mapName, final String key)
    {
        Object vObject = getObj(mapName, key);
        if (null == vObject)
        {
            return Float.MIN_VALUE;
        }

        if (vObject instanceof Float)
        {
            return ((Float) vObject).floatValue();
        }
        else if (vObject instanceof String)
        {
            return MathUtils.parseFloat((String) vObject, Float.MIN_VALUE);
        }
        return Float.MIN_VALUE;
    }

    /**
     * getInt
     *
     * @param mapName String
     * @param key String
     * @return int
     */
    public int getInt(final String mapName, final String key)
    {
        Object vObject = getObj(mapName, key);
        if (null == vObject)
        {
            return Integer.MIN_VALUE;
        }

        // The type check is exact: a value stored as Long 5L is not an Integer and returns
        // Integer.MIN_VALUE, while a String such as "42" goes to MathUtils.parseInt with that same
        // constant as the second argument.
        if (vObject instanceof Integer)
        {
            return ((Integer) vObject).intValue();
        }
        else if (vObject instanceof String)
        {
            return MathUtils.parseInt((String) vObject, Integer.MIN_VALUE);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * getLong
     *
     * @param mapName String
     * @param key String
     * @return long
     */
    public long getLong(final String mapName, final String key)
    {
        Object vObject = getObj(mapName, key);
        if (null == vObject)
        {
            return Long.MIN_VALUE;
        }

        // As in getInt, only a boxed Long is unwrapped; an Integer such as 7 yields
        // Long.MIN_VALUE.
        if (vObject instanceof Long)
        {
            return ((Long) vObject).longValue();
        }
        else if (vObject instanceof String)
        {
            return MathUtils.parseLong((String) vObject, Long.MIN_VALUE);
        }
        return Long.MIN_VALUE;
    }

    /**
     * getObj
     *
     * @param mapName String
     * @param key String
     * @return Object
     */
    public Object getObj(final String mapName, final String key)
    {
        // An empty key returns null without taking the lock, so the caller cannot tell it from a
        // missing key or a stored null.
        if (StringUtils.isEmpty(key))
        {
            return null;
        }

        synchronized (this.lock)
        {
            Map<String, Object> memStoreMap = getMemStoreMap(mapName);
            return memStoreMap.get(key);
        }
    }

    /**
     * getString
     *
     * @param mapName String
     * @param key String
     * @return String
     */
    public String getString(final String mapName, final String key)
    {
        Object vObject = getObj(mapName, key);
        // No conversion is done: a stored Integer 5 returns null, not "5".
        if (null != vObject && (vObject instanceof String))
        {
            return (String) vObject;
        }
        else
        {
            return null;
        }
    }

    /**
     * put
     *
     * @param mapName String
     * @param key String
     * @param value Object
     */
    public void put(final String mapName, final String key, final Object value)
    {
        // Empty keys are dropped; null values are stored, making contains true while getObj
        // returns null.
        if (StringUtils.isEmpty(key))
        {
            return;
        }
        synchronized (this.lock)
        {
            Map<String, Object> memStoreMap = getMemStoreMap(mapName);
            memStoreMap.put(key, value);
        }
    }

    public void remove(final String mapName, final String key)
    {
        // Unlike put and contains there is no empty-key check; removing an absent key changes
        // nothing but still creates the named map if it was missing.
        synchronized (this.lock)
        {
            Map<String, Object> memStoreMap = getMemStoreMap(mapName);
            memStoreMap.remove(key);
        }
    }

}
