package com.huawei.hyfe.hybridge.data;

import com.huawei.hyfe.hybridge.callback.HyBridgeCallback;
import com.huawei.hyfe.hybridge.callback.HyBridgeLifecycleCallback;

import java.util.List;
import java.util.Map;

/**
 * IDataCenter
 *
 */

public interface IDataCenter {

    /**
     * 添加交互接口
     * @param handlerName 接口名
     * @param cls         接口对象
     */
    void addHandler(String handlerName, Object cls);

    /**
     * 获取环境信息
     * @param key   key
     * @return      value
     */
    String getEnvInfo(String key);

    /**
     * 获取环境信息集合
     * @return  Map<String,String>
     */
    Map<String, String> getEnvInfos();

    /**
     * 根据入参指定类名、方法名获取交互接口对象
     * @param handlerName   类名/方法名
     * @return              交互接口对象
     */
    Object getHandler(String handlerName);

    /**
     * 获取js端交互接口集
     * @return 集合
     */
    List<String> getJsHandlerInfos();

    /**
     * 获取生命周期回调接口
     * @return  LifeCycleCallback
     */
    HyBridgeLifecycleCallback getLifeCycleCallback();

    /**
     * 根据回调别名取出回调接口，并将其从回调集中移除
     * @param callbackId 回调别名
     * @return 回调接口对象
     */
    HyBridgeCallback popCallback(String callbackId);

    /**
     * 将回调接口推入至回调集合中
     * @param callback 回调接口
     * @return 回调别名
     */
    String pushCallback(HyBridgeCallback callback);

    /**
     * 释放资源
     */
    void release();

    /**
     * 设置环境信息 并封装为map存储
     * @param key   环境信息key
     * @param value 环境信息value
     */
    void setEnvInfo(String key,String value);

    /**
     * 设置js端交互接口集
     *
     * @param jsHandlerInfos 集合
     */
    void setJsHandlerInfos(List<String> jsHandlerInfos);

    /**
     * 设置生命周期回调接口
     * @param lifeCycleCallback LifeCycleCallback
     */
    void setLifeCycleCallback(HyBridgeLifecycleCallback lifeCycleCallback);
}
