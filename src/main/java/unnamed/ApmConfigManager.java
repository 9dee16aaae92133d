/*
 * Keeps the latest configuration JSON pushed by the shared config service and passes it on to
 * registered callbacks. start registers one refresh listener with that service. Each refresh
 * stores the object and its flag, marks the manager ready, and notifies every listener, swallowing
 * any exception a listener throws. addListener replays the last stored result at once if ready, so
 * a late subscriber need not wait for the next refresh.
 */
package unnamed;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.slardar.config.IConfigManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ApmConfigManager {
    private JSONObject config;
    private volatile boolean ready;
    private boolean refreshFlag;
    private List<JsonResultCallback> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started = false;

    /**
     * Because the method is synchronized and started is checked first, repeated or concurrent
     * calls register only one listener.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        IConfigManager configManager = ServiceManager.getService(IConfigManager.class);
        configManager.registerConfigListener(new RefreshListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onRefresh(JSONObject jsonObject, boolean b) {
                if (ApmDebug.isDebugMode()) {
                    ApmLogger.log("APM-Config", "config:" + jsonObject);
                }
                config = jsonObject;
                refreshFlag = b;
                // ready is written last and is volatile, so a thread that reads it as true in
                // addListener also sees the config and flag written just before it.
                ready = true;
                for (JsonResultCallback listener : listeners) {
                    try {
                        listener.onResult(jsonObject, b);
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }


    public static ApmConfigManager getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance fully visible
        // to threads that skip the lock.
        if (instance == null) {
            synchronized (ApmConfigManager.class) {
                if (instance == null) {
                    instance = new ApmConfigManager();
                }
            }
        }
        return instance;
    }

    public void addListener(JsonResultCallback listener) {
        // The copy-on-write list lets onRefresh iterate while listeners are added. The contains
        // check skips duplicates, but a duplicate still gets the replay below.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (ready) {
            listener.onResult(config, refreshFlag);
        }
    }

    private static volatile ApmConfigManager instance;
}
