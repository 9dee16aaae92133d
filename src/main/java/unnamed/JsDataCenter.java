/*
 * A per-bridge registry shared between Java and page code. It holds named handlers, pending
 * completion callbacks keyed by generated ids, environment strings, the JS handler list and the
 * navigation, invoke, storage and lifecycle callbacks. Every method locks on the instance except
 * getDefaultDataStorage and the getter and setter for jsHandlerInfos. clearHandlers puts retained
 * handlers back, while release empties both handler maps.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsDataCenter implements JsBridge
{

    public static final String TAG = "DataCenter";

    /**
     * The live handler map that lookups read.
     */
    public Map<String, Object> handlers = new HashMap<String, Object>();

    /**
     * Handlers added with retain set to true; clearHandlers copies them back into handlers.
     */
    public Map<String, Object> defaultHandlers = new HashMap<String, Object>();

    /**
     * Part of each callback id. release resets it to 0.
     */
    public long handlerCounter = 0;

    public Map<String, CompleteCallback> callbacks = new HashMap<String, CompleteCallback>();

    public Map<String, String> envInfos = new HashMap<String, String>();

    public List<String> jsHandlerInfos = new ArrayList<String>();

    public PageNavigator navigationCallback;

    public InvokeCallback invokeCallback;

    public StorageCallback storageCallback;

    public JsInitListener lifeCycleCallback;

    public HostDataStorage defaultDataStorage = new HostDataStorage();

    @Override
    public synchronized PageNavigator getNavigationCallback()
    {
        return this.navigationCallback;
    }

    @Override
    public synchronized void setNavigationCallback(PageNavigator callback)
    {
        this.navigationCallback = callback;
    }

    @Override
    public synchronized InvokeCallback getInvokeCallback()
    {
        return this.invokeCallback;
    }

    @Override
    public synchronized void setInvokeCallback(InvokeCallback callback)
    {
        this.invokeCallback = callback;
    }

    @Override
    public synchronized JsInitListener getLifeCycleCallback()
    {
        return lifeCycleCallback;
    }

    @Override
    public synchronized void setLifeCycleCallback(JsInitListener lifeCycleCallback)
    {
        this.lifeCycleCallback = lifeCycleCallback;
    }

    @Override
    public synchronized StorageCallback getStorageCallback()
    {
        return this.storageCallback;
    }

    @Override
    public synchronized void setStorageCallback(StorageCallback callback)
    {
        this.storageCallback = callback;
    }

    @Override
    @NonNull public DataStorage getDefaultDataStorage()
    {
        return defaultDataStorage;
    }

    @Override
    public synchronized void addHandler(String name, Object handler)
    {
        addHandler(name, handler, false);
    }

    @Override
    public synchronized void addHandler(String name, Object handler, boolean retain)
    {
        // A null name is ignored and a repeated name replaces the old handler. Calling with retain
        // set to false does not drop an earlier retained entry, so clearHandlers can bring that
        // one back.
        if (name != null)
        {
            this.handlers.put(name, handler);
            if (retain)
            {
                this.defaultHandlers.put(name, handler);
            }
        }
    }

    @Override
    public synchronized Object getHandler(String name)
    {
        return this.handlers.get(name);
    }

    @Override
    public synchronized void removeHandler(String name)
    {
        // Removes only from the live map, so a retained handler returns on the next clearHandlers.
        if (name != null)
        {
            this.handlers.remove(name);
        }
    }

    @Override
    public synchronized void clearHandlers()
    {
        this.handlers.clear();
        // 将默认的handler恢复
        this.handlers.putAll(this.defaultHandlers);
    }

    @Override
    public synchronized String pushCallback(CompleteCallback callback)
    {
        // With the counter at 3 the id is "cb_3_" followed by the current millis, and the counter
        // moves to 4. The counter keeps ids apart within one millisecond, and the time keeps them
        // apart after release resets the counter.
        String cid = "cb_" + this.handlerCounter++ + "_" + System.currentTimeMillis();
        this.callbacks.put(cid, callback);
        return cid;
    }

    @Override
    public synchronized CompleteCallback popCallback(String cid)
    {
        // Popping removes the entry, so a second pop of the same id, or a pop of an unknown id,
        // returns null.
        if (this.callbacks.containsKey(cid))
        {
            CompleteCallback cb = this.callbacks.remove(cid);
            return cb;
        }
        else
        {
            return null;
        }
    }

    @Override
    public synchronized void setEnvInfo(String name, String info)
    {
        // Empty names or values are ignored, so this call cannot blank out an existing entry.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(info))
        {
            return;
        }
        this.envInfos.put(name, info);
    }

    @Override
    public synchronized String getEnvInfo(String name)
    {
        return this.envInfos.get(name);
    }

    @Override
    public synchronized Map<String, String> getEnvInfos()
    {
        // Returns a copy, so callers cannot change the stored map.
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(this.envInfos);
        return map;
    }


    @Override
    public List<String> getJsHandlerInfos() {
        // Returns the list itself without locking.
        return this.jsHandlerInfos;
    }

    @Override
    public void setJsHandlerInfos(List<String> jsHandlerInfos) {
        this.jsHandlerInfos = jsHandlerInfos;
    }

    /**
     * Only the lifecycle callback is cleared. The navigation, invoke and storage callbacks and
     * jsHandlerInfos stay set.
     */
    @Override
    public synchronized void release()
    {
        HybLog.i(TAG, "release");

        this.lifeCycleCallback = null;
        this.handlers.clear();
        this.defaultHandlers.clear();
        this.callbacks.clear();
        this.envInfos.clear();
        this.handlerCounter = 0;
        this.defaultDataStorage.release();
    }

}
