package com.huawei.hyfe.hybridge.callback;

import java.util.Map;

/**
 * Receives the page's init data, which arrives as a jsLifeCycle command with id "init".
 */
public interface HyBridgeLifecycleCallback {
    /**
     * callback when js bridge init call by web
     *
     * @param initInfo web info
     */
    void onJsInit(Map<String, String> initInfo);

}
