/*
 * Static facade that forwards each call unchanged to the shared MemStoreMgr instance, so callers
 * need no reference to the manager. Overloads without a map name act on the default map, those
 * with one on the named map; locking, sentinel values and lazy map creation all come from
 * MemStoreMgr.
 */
package com.huawei.hvi.ability.component.store.mem;

import java.util.Map;

public class MemStoreUtil
{
    /**
     * Empties only the default map; other named maps keep their entries.
     */
    public static void clear()
    {
        MemStoreMgr.getInstance().clear();
    }

    public static boolean contains(final String key)
    {
        return MemStoreMgr.getInstance().contains(key);
    }

    /**
     * Returns a snapshot copy, so adding to or removing from the result does not reach the store.
     */
    public static Map<String, Object> getAll(final String mapName)
    {
        return MemStoreMgr.getInstance().getAll(mapName);
    }

    public static boolean getBoolean(final String key)
    {
        return MemStoreMgr.getInstance().getBoolean(key);
    }

    public static double getDouble(final String key)
    {
        return MemStoreMgr.getInstance().getDouble(key);
    }

    public static float getFloat(final String key)
    {
        return MemStoreMgr.getInstance().getFloat(key);
    }

    /**
     * Returns Integer.MIN_VALUE rather than zero when the key is missing or holds a value that is
     * neither Integer nor String.
     */
    public static int getInt(final String key)
    {
        return MemStoreMgr.getInstance().getInt(key);
    }

    public static long getLong(final String key)
    {
        return MemStoreMgr.getInstance().getLong(key);
    }

    public static Object getObj(final String key)
    {
        return MemStoreMgr.getInstance().getObj(key);
    }

    public static String getString(final String key)
    {
        return MemStoreMgr.getInstance().getString(key);
    }

    /**
     * An empty key is ignored by MemStoreMgr.put, so nothing is stored.
     */
    public static void put(final String key, final Object value)
    {
        MemStoreMgr.getInstance().put(key, value);
    }

    public static void remove(final String key)
    {
        MemStoreMgr.getInstance().remove(key);
    }

    /**
     * A null or empty name clears the default map, the same as clear().
     */
    public static void clear(final String mapName)
    {
        MemStoreMgr.getInstance().clear(mapName);
    }

    public static boolean contains(final String mapName, final String key)
    {
        return MemStoreMgr.getInstance().contains(mapName, key);
    }

    public static boolean getBoolean(final String mapName, final String key)
    {
        return MemStoreMgr.getInstance().getBoolean(mapName, key);
    }

    public static double getDouble(final String mapName, final String key)
    {
        return MemStoreMgr.getInstance().getDouble(mapName, key);
    }

    public static float getFloat(final String mapName, final String key)
    {
        return MemStoreMgr.getInstance().getFloat(mapName, key);
    }

    public static int getInt(final String mapName, final String key)
    {
        return MemStoreMgr.getInstance().getInt(mapName, key);
    }

    public static long getLong(final String mapName, final String key)
    {
        return MemStoreMgr.getInstance().getLong(mapName, key);
    }

    public static Object getObj(final String mapName, final String key)
    {
        return MemStoreMgr.getInstance().getObj(mapName, key);
    }

    /**
     * Yields null for any non-String value; use getObj to read other types.
     */
    public static String getString(final String mapName, final String key)
    {
        return MemStoreMgr.getInstance().getString(mapName, key);
    }

    public static void put(final String mapName, final String key, final Object value)
    {
        MemStoreMgr.getInstance().put(mapName, key, value);
    }

    public static void remove(final String mapName, final String key)
    {
        MemStoreMgr.getInstance().remove(mapName, key);
    }

}
