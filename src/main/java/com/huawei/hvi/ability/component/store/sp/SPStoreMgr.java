/*
 * Reads and writes Android SharedPreferences files by name, choosing for each file between the
 * device-protected storage context and the normal app context. Names in SPFIILE_MAPPING go to
 * device-protected storage; that set is persisted as the keys of the SP_CONTEXT_MAP file, which
 * init registers and reloads. While the app is in direct boot, getSP adds each other file it is
 * asked for to the set and records it, so later calls keep using that storage after unlock. Every
 * public read and write resolves its file through getSP, where a null or empty name means
 * SP_NAME_DEFAULT.
 */
package com.huawei.hvi.ability.component.store.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SPStoreMgr
{
    /**
     * 保存Map 名字
     */
    public static final String SP_NAME_DEFAULT = "default_sp";

    /**
     * 定义日志前缀
     */
    public static final String TAG = "SPStoreMgr";

    /**
     * Preferences file whose keys are the names routed to device-protected storage; its values are
     * written as "true" and only the keys are read back.
     */
    public static final String SP_CONTEXT_MAP = "sp_context_map";

    /**
     * 单例模式
     */
    public static final SPStoreMgr INSTANCE = new SPStoreMgr();

    /**
     * Collections.synchronizedSet makes each contains, add and addAll call atomic across threads;
     * names are only added here, never removed.
     */
    public static final Set<String> SPFIILE_MAPPING = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Falls back to the normal app context when no device-protected one is available, so a null
     * result means neither exists.
     */
    private Context getDeviceProtectedStorageContext()
    {
        Context ctx = AppContext.getDeviceProtectedStorageContext();
        if (null != ctx)
        {
            return ctx;
        }
        return AppContext.getContext();
    }

    private SharedPreferences getSP(final String spName)
    {
        String spFileName = spName;
        if (StringUtils.isEmpty(spName))
        {
            spFileName = SP_NAME_DEFAULT;
        }
        // 不允许读写加密区的sp文件
        if (SPFIILE_MAPPING.contains(spFileName))
        {
            // A mapped file keeps using device-protected storage even after unlock, so data
            // written during direct boot stays readable.
            Context deProtectedCtx = getDeviceProtectedStorageContext();
            if (null != deProtectedCtx)
            {
                return deProtectedCtx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
            }
            else
            {
                Logger.e(TAG, "getDeviceProtectedStorageContext failed." + "spName=" + spName);
            }
        }
        else
        {
            if (AppContext.isDirectBootStatus())
            {
                // Adding the name before the put below matters: put calls getSP on SP_CONTEXT_MAP,
                // and when that file itself is being resolved here, finding it already in the set
                // sends the nested call to the first branch instead of back into this one.
                SPFIILE_MAPPING.add(spFileName);
                put(SP_CONTEXT_MAP, spFileName, "true");
                Logger.i(TAG, "use DeviceProtectedStorageContext," + "spName=" + spName);
                Context deProtectedCtx = getDeviceProtectedStorageContext();
                if (null != deProtectedCtx)
                {
                    return deProtectedCtx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
                }
                else
                {
                    Logger.e(TAG, "getDeviceProtectedStorageContext failed." + "spName=" + spName);
                }
            }
        }

        // Reached for unmapped files outside direct boot and when no context came back above.
        Context ctx = AppContext.getContext();
        return ctx.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
    }

    private void loadMapping()
    {
        // Each key is a file name that getSP recorded during direct boot; the values are ignored.
        Map<String, ?> retMap = getAll(SP_CONTEXT_MAP);
        if (CollectionUtils.isNotEmpty(retMap))
        {
            SPFIILE_MAPPING.addAll(retMap.keySet());
        }

    }

    public static SPStoreMgr getInstance()
    {
        return INSTANCE;
    }

    public void clear()
    {
        clear(null);
    }

    /**
     * Same as put but writes with Editor.commit, which blocks until the write is on disk; its
     * boolean result is not checked and exceptions are only logged.
     */
    public void commit(final String editName, final String key, final String value)
    {
        try
        {
            SharedPreferences sp = getSP(editName);
            if (null == sp)
            {
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        }
        catch (Exception exception)
        {
            Logger.e(TAG, "commit failed.", exception);
        }
    }

    public boolean contains(final String key)
    {
        return contains(null, key);
    }

    public Map<String, ?> getAll()
    {
        return getAll(null);
    }

    /**
     * getBoolean
     *
     * @param editName String
     * @param key String
     * @param defValue boolean
     * @return boolean
     */
    public boolean getBoolean(final String editName, final String key, final boolean defValue)
    {
        // The stored value must be a boolean; SharedPreferences throws ClassCastException for
        // another type, and neither this nor the other typed getters catch it.
        SharedPreferences sp = getSP(editName);
        if (null == sp)
        {
            return defValue;
        }

        return sp.getBoolean(key, defValue);
    }

    public float getFloat(final String editName, final String key, final float defValue)
    {
        SharedPreferences sp = getSP(editName);
        if (null == sp)
        {
            return defValue;
        }
        return sp.getFloat(key, defValue);
    }

    public int getInt(final String editName, final String key, final int defValue)
    {
        SharedPreferences sp = getSP(editName);
        if (null == sp)
        {
            return defValue;
        }
        return sp.getInt(key, defValue);
    }

    public long getLong(final String editName, final String key, final long defValue)
    {
        SharedPreferences sp = getSP(editName);
        if (null == sp)
        {
            return defValue;
        }
        return sp.getLong(key, defValue);
    }

    public String getString(final String editName, final String key, final String defValue)
    {
        SharedPreferences sp = getSP(editName);
        if (null == sp)
        {
            return defValue;
        }
        return sp.getString(key, defValue);
    }

    public void init()
    {
        Set<String> files = SPFIILE_MAPPING;
        // SP_CONTEXT_MAP is added first so loadMapping's getAll reads it from device-protected
        // storage; without such a context nothing is loaded and only that one name is in the set.
        files.add(SP_CONTEXT_MAP);
        Context deProtectedCtx = AppContext.getDeviceProtectedStorageContext();
        if (null != deProtectedCtx)
        {
            loadMapping();
            Logger.i(TAG, "SPStoreMgr init." + " loadMapping");
        }
        else
        {
            Logger.e(TAG, "SPStoreMgr init." + " DeviceProtectedStorageContext");
        }

    }

    public void put(final String key, final String value)
    {
        put(null, key, value);
    }

    public void remove(final String key)
    {
        remove(null, key);
    }

    public void clear(final String editName)
    {
        try
        {
            SharedPreferences sp = getSP(editName);
            if (null == sp)
            {
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            // apply empties the in-memory preferences at once and writes the file asynchronously.
            editor.apply();

        }
        catch (Exception exception)
        {
            Logger.e(TAG, "clear failed.", exception);
        }
    }

    public boolean contains(final String editName, final String key)
    {
        try
        {
            SharedPreferences sp = getSP(editName);
            if (null == sp)
            {
                return false;
            }
            return sp.contains(key);
        }
        catch (Exception exception)
        {
            Logger.e(TAG, "contains failed.", exception);
            return false;
        }
    }

    /**
     * Returns null when the preferences cannot be opened or reading throws, otherwise the map from
     * SharedPreferences.getAll, which callers must not modify.
     */
    public Map<String, ?> getAll(final String editName)
    {
        try
        {
            SharedPreferences sp = getSP(editName);
            if (null == sp)
            {
                return null;
            }
            return sp.getAll();
        }
        catch (Exception exception)
        {
            Logger.e(TAG, "get all.", exception);
            return null;
        }
    }

    public void put(final String editName, final String key, final String value)
    {
        try
        {
            SharedPreferences sp = getSP(editName);
            if (null == sp)
            {
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // Values are always stored as strings, so a number put here must be read back with
            // getString and parsed rather than with getInt or getLong.
            editor.apply();
        }
        catch (Exception exception)
        {
            Logger.e(TAG, "put failed.", exception);
        }
    }

    public void remove(final String editName, final String key)
    {
        try
        {
            SharedPreferences sp = getSP(editName);
            if (null == sp)
            {
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        }
        catch (Exception exception)
        {
            Logger.e(TAG, "remove failed.", exception);
        }
    }
}
