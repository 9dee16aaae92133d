package com.huawei.reader.audiobooksdk.impl.dispatch;

import com.huawei.reader.common.dispatch.IDispatchCallback;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delivers a posted event to the listeners of one thread mode (on the caller's thread, the main
 * thread or a background thread).
 */
public interface IDispatchHandler {
    /**
     * @param controls filters of the listeners that have one
     * @param id       package or file id the event is for
     */
    void dispatch(List<IDispatchCallback> list, CallbackInfo callbackInfo,
        ConcurrentHashMap<IDispatchCallback, IDispatchControl> controls, String id);

    void dispatch(List<IDispatchCallback> list, CallbackInfo callbackInfo);

    void destroy();
}
