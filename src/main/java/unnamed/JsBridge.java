/*
 * Contract for a JavaScript bridge: named handler objects, environment key/value info, a list of
 * JS handler infos, completion callbacks stored under string ids, and settable invoke, lifecycle,
 * navigation and storage callbacks. release ends the bridge.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public interface JsBridge {
    void addHandler(String name, Object target);

    void addHandler(String name, Object target, boolean method);

    void clearHandlers();

    /**
     * Implementations must never return null here.
     */
    @NonNull
    DataStorage getDefaultDataStorage();

    String getEnvInfo(String key);

    Map<String, String> getEnvInfos();

    Object getHandler(String name);

    InvokeCallback getInvokeCallback();

    List<String> getJsHandlerInfos();

    JsInitListener getLifeCycleCallback();

    PageNavigator getNavigationCallback();

    StorageCallback getStorageCallback();

    /**
     * Takes an id returned by pushCallback and gives back the CompleteCallback stored under it.
     */
    CompleteCallback popCallback(String callbackId);

    String pushCallback(CompleteCallback completeCallback);

    void release();

    void removeHandler(String name);

    void setEnvInfo(String key, String value);

    void setInvokeCallback(InvokeCallback invokeCallback);

    void setJsHandlerInfos(List<String> list);

    void setLifeCycleCallback(JsInitListener jsInitListener);

    void setNavigationCallback(PageNavigator pageNavigator);

    void setStorageCallback(StorageCallback storageCallback);
}
