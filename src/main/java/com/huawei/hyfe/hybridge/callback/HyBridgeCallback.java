package com.huawei.hyfe.hybridge.callback;

/**
 * callbacks for js invoked java method(handler) or java invoked js method(handler)
 *
 */
public interface HyBridgeCallback {
    /**
     * callback when invoke completed
     *
     * @param result invoked return data
     */
    void complete(String result);
}
