/*
 * Holds the shared state of one bridge: Java handler objects by name, pending JS callbacks keyed
 * by generated ids, environment key/value pairs, a lifecycle callback and a list of JS-side
 * handler names. The methods that touch the maps and the lifecycle callback are synchronized on
 * the instance, so these can be used from the JS binder thread and the main thread together; the
 * jsHandlerInfos accessors are not synchronized. A callback is stored with pushCallback, whose
 * returned id is later given to popCallback, which removes the entry so that a second pop for the
 * same id returns null. release empties the maps, clears the lifecycle callback and resets the id
 * counter, but leaves jsHandlerInfos untouched.
 */
package com.huawei.hyfe.hybridge.data;

import android.text.TextUtils;

import com.huawei.hyfe.hybridge.callback.HyBridgeCallback;
import com.huawei.hyfe.hybridge.callback.HyBridgeLifecycleCallback;
import com.huawei.hyfe.hybridge.log.HyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DataCenter
 *
 */

public class DataCenter implements IDataCenter {

    public static final String TAG = "DataCenter";


    /**
     * Handler objects by name; adding under an existing name replaces the earlier object, and a
     * null object may be stored.
     */
    public Map<String, Object> mHandlers = new HashMap<>();

    /**
     * Sequence part of callback ids; it only grows until release sets it back to 0.
     */
    public long mCallbackIdx = 0;
    public Map<String, HyBridgeCallback> mCallbacks = new HashMap<>();

    public Map<String, String> mEnvInfoMap = new HashMap<>();

    public HyBridgeLifecycleCallback mLifecycleCallback;

    public List<String> jsHandlerInfos = new ArrayList<>();

    /**
     * 添加交互接口
     * @param handlerName 接口名
     * @param cls 接口对象
     */
    public synchronized void addHandler(String handlerName, Object cls) {
        // A null name is ignored without an error, so no handler is ever registered under the null
        // key.
        if (handlerName != null) {
            mHandlers.put(handlerName, cls);
        }
    }

    /**
     * 获取平台环境信息
     * @param key   key
     * @return  value
     */
    public synchronized String getEnvInfo(String key) {
        return mEnvInfoMap.get(key);
    }

    /**
     * 获取平台环境信息集合
     * @return 环境信息
     */
    public synchronized Map<String, String> getEnvInfos() {
        // Returns a copy, so callers can iterate or change it without affecting the stored map or
        // racing with setEnvInfo.
        Map<String, String> result = new HashMap<>();
        result.putAll(mEnvInfoMap);
        return result;
    }


    /**
     * 根据入参指定类名、方法名获取交互接口对象
     * @param handlerName   类名/方法名
     * @return              交互接口对象
     */
    public synchronized Object getHandler(String handlerName) {
        return mHandlers.get(handlerName);
    }

    /**
     * 获取生命周期回调接口
     * @return  LifeCycleCallback
     */
    public synchronized HyBridgeLifecycleCallback getLifeCycleCallback() {
        return mLifecycleCallback;
    }

    /**
     * 根据回调别名取出回调接口，并将其从回调集中移除
     * @param callbackId 回调别名
     * @return 回调接口对象
     */
    public synchronized HyBridgeCallback popCallback(String callbackId) {
        // An unknown id returns null and leaves the map unchanged.
        if (mCallbacks.containsKey(callbackId)) {
            return mCallbacks.remove(callbackId);
        }
        return null;
    }

    /**
     * 将回调接口推入至回调集合中
     * @param callback 回调接口
     * @return 回调别名
     */
    public synchronized String pushCallback(HyBridgeCallback callback) {
        // Example: with the counter at 0 the id is "cb_0_" plus the current milliseconds, and the
        // counter becomes 1, so ids within one run differ even when they share a timestamp.
        String newIdx = "cb_" + (mCallbackIdx++) + "_" + System.currentTimeMillis();
        mCallbacks.put(newIdx, callback);
        return newIdx;
    }

    /**
     * 释放资源
     */
    public synchronized void release() {

        HyLogger.i(TAG, "release");

        // Dropping the lifecycle callback and every pending callback means any popCallback after
        // release returns null.
        mLifecycleCallback = null;

        mHandlers.clear();
        mCallbacks.clear();
        mEnvInfoMap.clear();

        mCallbackIdx = 0;
    }

    /**
     * 设置环境信息 并封装为map存储
     * @param key   环境信息key
     * @param value 环境信息value
     */
    public synchronized void setEnvInfo(String key,String value){

        // A null or empty key or value is ignored, so an empty value can never overwrite or remove
        // an existing entry.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return;
        }

        mEnvInfoMap.put(key,value);
    }

    /**
     * 设置生命周期回调接口
     * @param lifeCycleCallback LifeCycleCallback
     */
    public synchronized void setLifeCycleCallback(HyBridgeLifecycleCallback lifeCycleCallback) {
        mLifecycleCallback = lifeCycleCallback;
    }

    /**
     * js端交互接口集
     */
    @Override
    public List<String> getJsHandlerInfos() {
        // Returns the live list, not a copy, so changes made by the caller are seen here.
        return jsHandlerInfos;
    }

    /**
     * 设置js端交互接口集
     */

    public void setJsHandlerInfos(List<String> jsHandlerInfos){
        this.jsHandlerInfos = jsHandlerInfos;
    }



}
