/*
 * Passes a JSON request result on to every listener in CollectionUtils3.listeners, running them on
 * the AppServices executor instead of the calling thread.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

import sdk.core.config.ConfigOwner;

/**
 * request 结果回调统一处理
 */

public class ConfigChangeDispatcher implements JsonResultCallback2 {
    public ConfigChangeDispatcher(ConfigOwner owner) {

    }

    @Override
    public void onResult(final JSONObject json) {
        // Results that arrive outside the main process are dropped without notifying anyone.
        if (!GlobalConfig.isMainProcess()) {
            return;
        }
        AppServices.instance.execute(new Runnable() {
            @Override
            public void run() {
                // 通知所有订阅者,调用callback
                List<JsonResultListener2> jsonListeners = CollectionUtils3.listeners;
                // A null listener list means no one is notified.
                if (null != jsonListeners) {
                    for (JsonResultListener2 listener : jsonListeners) {
                        listener.onResult(json);
                    }
                }
            }
        });
    }
}
