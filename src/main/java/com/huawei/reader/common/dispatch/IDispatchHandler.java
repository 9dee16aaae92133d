package com.huawei.reader.common.dispatch;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delivers a CallbackInfo to the callbacks registered for one thread type.
 */
public interface IDispatchHandler {
    /**
     * 执行分发
     *
     * @param dispatchCallbacks 回调列表
     * @param callbackInfo      回调信息
     */
    void dispatch(List<IDispatchCallback> dispatchCallbacks, CallbackInfo callbackInfo);

    /**
     * 执行分发
     *
     * @param dispatchCallbacks 回调列表
     * @param callbackInfo      回调信息
     */
    void dispatch(List<IDispatchCallback> dispatchCallbacks, CallbackInfo callbackInfo,
        ConcurrentHashMap<IDispatchCallback, IDispatchControl> concurrentHashMap, List<String> exceptAttributes);

    /**
     * Called by DispatchManager.destroy for each handler of every topic instance.
     */
    void destroy();
}
