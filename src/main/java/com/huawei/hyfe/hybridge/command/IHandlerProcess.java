package com.huawei.hyfe.hybridge.command;

import com.huawei.hyfe.hybridge.callback.HyBridgeCallback;

/**
 * javascript handler operation
 *
 */
public interface IHandlerProcess {
    /**
     * invoke js handler
     *
     * @param name handler name, such as : "tab.selected"
     * @param data handler args, json format
     * @param callback handler callback
     */
    void invokeHandler(String name, String data, HyBridgeCallback callback);

    /**
     * register java handler in js
     *
     * @param name handler name, such as: "zoomScale"
     * @param nativeMethods native object
     */
    void registerHandler(String name, Object nativeMethods);

    /**
     * check whether js handler exists
     *
     * @param name javascript handler name
     * @return true: exists, false: not exists
     */
    boolean checkHandler(String name);
}
