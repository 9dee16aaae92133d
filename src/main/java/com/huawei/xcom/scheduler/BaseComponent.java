/*
 * Base for components driven by the holder: it tracks which events the component has handled, fans
 * activation out to registered active listeners, and queues load listeners that arrive while a
 * first load is still running. onInnerEvent is the entry point for dispatched events: it calls
 * onCreate, onActive or onEvent and then records the event name, and canProcessEvent reads those
 * records so onCreate and onActive reach a component once through triggerEvent. Load state moves
 * one way: pendingLoadListeners collects waiting listeners until notifyPendingLoadListener answers
 * them, sets the list to null and stores lastLoadResult and lastLoadError for later callers of
 * processRedundantLoad. Equality and hash code depend on componentName alone.
 */
package com.huawei.xcom.scheduler;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseComponent implements ComponentLifecycle {
    /**
     * 组件的激活监听器
     */
    public final List<IComponentActiveListener> mComponentActiveListenerList =
        new ArrayList<>();

    /**
     * {@code mComponentActiveListenerList}的锁
     */
    public final Object activeListenerLock = new Object();

    /**
     * LWC 组件入口类
     */
    public Class<? extends IService> lwcEntryClass;

    /**
     * 当前是否激活
     */
    public volatile boolean isActive;

    public static final String TAG = "XC:BaseComponent";

    // 是否是远程组件
    public boolean isRemoteComponent = false;

    // 当前组件收到并且已经处理过的一般事件（不包含onCreate和onActive）
    public ConcurrentLinkedQueue<String> processedNormalEvents = new ConcurrentLinkedQueue<>();

    // 当前组件收到并且已经处理过的onCreate/onActive事件
    public ConcurrentLinkedQueue<String> processedOneTimeEvents = new ConcurrentLinkedQueue<>();

    // 组件名字-与ComponentHolder中相同
    public String componentName = "unknown";

    /**
     * 记录当前重复加载时尚未返回结果的listener 若组件已结束加载，会置为null
     */
    public ArrayList<IComponentLoadListener> pendingLoadListeners = new ArrayList<>();

    /**
     * pending listener的锁
     */
    public final Object pendingLoadListenerLock = new Object();

    /**
     * 上一次加载组件的结果 {@link BaseComponent#notifyPendingLoadListener}
     */
    public volatile boolean lastLoadResult;

    /**
     * 上一次加载组件的错误码 {@link BaseComponent#notifyPendingLoadListener}
     */
    public volatile String lastLoadError;


    /**
     * 记录组件中Event已处理，onCreate和onActive记入一次性事件，其余记入一般事件
     *
     * @param eventName 事件名
     */
    private void recordEventProcessState(String eventName) {
        // ONE_TIME_EVENTS holds "onCreate" and "onActive". Each handling appends the name again,
        // so a normal event handled three times sits three times in processedNormalEvents.
        if (ComponentHolder.ONE_TIME_EVENTS.contains(eventName)) {
            // 已经执行过的事件
            processedOneTimeEvents.add(eventName);
        } else {
            processedNormalEvents.add(eventName);
        }
    }

    /**
     * 当前组件中Event是否可以被处理，只对onCreate和onActive事件这两个仅会调用一次的事件生效
     *
     * @param eventName 事件名
     * @return true表示可以被处理
     */
    public boolean canProcessEvent(String eventName) {
        // Any other event name passes even if it was handled before; only the two one-time events
        // are gated by the records.
        if (!ComponentHolder.ONE_TIME_EVENTS.contains(eventName)) {
            return true;
        }

        // 检查onCreate和onActive事件
        return !isEventProcessed(eventName);
    }

    /**
     * 清除组件中Event的已处理状态
     *
     * @param eventName 事件名
     */
    public void clearEventProcessedState(String eventName) {
        if (StringUtils.isEmpty(eventName)) {
            return;
        }

        // Removing a singleton collection drops every copy of the name. Only the normal-event
        // queue is touched, so a recorded onCreate or onActive still counts as processed.
        processedNormalEvents.removeAll(Collections.singleton(eventName));
    }

    /**
     * 按组件名字判断是否相等
     *
     * @param other 比较对象
     * @return true表示相同，反之则不是
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof BaseComponent)) {
            return false;
        }

        // componentName starts as "unknown", so two components whose names were never set compare
        // equal; hashCode uses the same field, which keeps the two methods consistent.
        return componentName.equals(((BaseComponent) other).componentName);
    }

    /**
     * 获取组件名字
     *
     * @return 组件名字
     */
    public String getComponentName() {
        return componentName;
    }

    /**
     * 获得指定服务的实现
     *
     * @param clazz 服务类型
     * @param <S> 组件模板类型
     * @return 返回服务类型携带的具体组件实现
     */
    public <S extends IService> S getService(Class<S> clazz) {
        // The lookup goes to XComponent's static method, so the result does not depend on which
        // component instance is asked.
        return XComponent.getService(clazz);
    }

    @Override
    public int hashCode() {
        return componentName.hashCode();
    }

    /**
     * 组件中Event是否已经处理
     *
     * @param eventName 事件名
     * @return true表示此事件已被组件处理过
     */
    public boolean isEventProcessed(String eventName) {
        // Null or empty names report false without searching either queue.
        if (StringUtils.isEmpty(eventName)) {
            return false;
        }

        return processedNormalEvents.contains(eventName) || processedOneTimeEvents.contains(eventName);
    }

    public boolean isRemoteComponent() {
        return isRemoteComponent;
    }

    /**
     * 执行非首次加载
     *
     * @param listener 本次重复加载时传入的listener
     */
    public void processRedundantLoad(final IComponentLoadListener listener) {
        synchronized (pendingLoadListenerLock) {
            // A null list means notifyPendingLoadListener has already run, so the stored result is
            // final and the caller is answered at once. The check and the add share
            // pendingLoadListenerLock with the notifier, so a listener is either queued before the
            // list is drained or answered with the stored result.
            if (pendingLoadListeners == null) {
                // 组件加载已经完成，直接通知结果即可
                listener.onLoadFinish(lastLoadResult, lastLoadError);
                Logger.d(TAG, "notify last load result: " + lastLoadResult);
                return;
            }

            // 组件尚未加载完成，注册listener等待通知
            pendingLoadListeners.add(listener);
            Logger.d(TAG, "add listener to pending load list");
        }
    }

    /**
     * 调用加载监听的回调
     *
     * @param result 加载结果
     * @param errorCode 加载结果的错误码
     */
    public void notifyPendingLoadListener(boolean result, String errorCode) {

        synchronized (pendingLoadListenerLock) {
            // Only the first call delivers results; later calls find the list null and just log an
            // error.
            if (pendingLoadListeners != null) {
                // 仍然未处理的加载监听
                Logger.d(TAG, "notify pending listener load finish, pending: " + pendingLoadListeners.size());
                for (IComponentLoadListener listener : pendingLoadListeners) {
                    listener.onLoadFinish(result, errorCode);
                }

                // Setting the list to null and storing the result happen under the same lock, so a
                // processRedundantLoad that then sees null also sees these values.
                pendingLoadListeners = null;

                // 记录加载结果
                lastLoadResult = result;
                lastLoadError = errorCode;
                return;
            }

            Logger.e(TAG, "pending load listener list is null");
        }
    }

    @Override
    public void onActive() {
        Logger.i(TAG, "onActive start:" + componentName);
        // Setting isActive and walking the list under activeListenerLock pairs with
        // registerActiveListener: a listener registered at the same time is either in the list
        // when it is walked or sees isActive true and is called at registration, so it gets
        // onActive once for this activation.
        synchronized (activeListenerLock) {
            isActive = true;
            for (IComponentActiveListener listener : mComponentActiveListenerList) {
                listener.onActive();
            }
        }
    }

    @Override
    public void onCreate() {
        Logger.i(TAG, "onCreate start:" + componentName);
        // 在创建阶段注册组件的服务
        onRegisterServices();
    }

    public void onInnerEvent(String eventName, Map<String, Object> params) {
        // Each branch records the name only after its handler returns, so a handler that throws
        // leaves the event unrecorded and dispatchable again.
        if ("onCreate".equals(eventName)) {
            onCreate();
            recordEventProcessState(eventName);
        }else if ("onActive".equals(eventName)) {
            onActive();
            recordEventProcessState(eventName);
        }else {
            onEvent(eventName, params);
            // 记录事件处理
            recordEventProcessState(eventName);
        }
    }

    @Override
    public void onLoad(IComponentLoadListener listener) {
        Logger.i(TAG, "onLoad start:" + componentName);
        // The default load reports success synchronously with "X00000", so a wrapping listener
        // passed by the holder finishes before onLoad returns.
        listener.onLoadFinish(true, "X00000");
    }

    /**
     * 注册激活监听器
     *
     * @param listener 待注册的监听器
     */
    public void registerActiveListener(IComponentActiveListener listener) {
        if (listener == null) {
            Logger.w(TAG, "register null active listener.");
            return;
        }
        Logger.i(TAG, "register active listener: " + listener + " in component " + this);
        synchronized (activeListenerLock) {
            // 激活时注册立马分发激活消息
            if (isActive) {
                listener.onActive();
            }

            mComponentActiveListenerList.add(listener);
        }
        Logger.i(TAG, "register active listener end.");
    }

    /**
     * 注册当前组件的服务
     *
     * @param serviceID 服务ID
     * @param serviceImpl 服务的实现类
     */
    public void registerService(Class<? extends IService> serviceID, Class<? extends IService> serviceImpl) {
        // Null classes are logged and dropped instead of being passed to XComponent.
        if (serviceImpl == null || serviceID == null) {
            Logger.w(TAG, "register service failed, api or impl class is null");
            return;
        }
        XComponent.registerService(serviceID, serviceImpl);
    }

    /**
     * 移除组件的某个激活监听器
     *
     * @param listener 待移除的监听器
     */
    public void removeActiveListener(IComponentActiveListener listener) {
        if (listener == null) {
            Logger.w(TAG, "remove null listener.");
            return;
        }

        Logger.i(TAG, "remove listener: " + listener + " from component:" + componentName);
        synchronized (activeListenerLock) {
            mComponentActiveListenerList.remove(listener);
        }
    }

    /**
     * 设置组件名字
     *
     * @param componentName 组件名字
     */
    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /**
     * 设置LWC 组件入口
     *
     * @param lwcEntryClass LWC 组件入口，若无此参数传入则为null
     */
    public void setLWCEntryClass(Class<? extends IService> lwcEntryClass) {
        this.lwcEntryClass = lwcEntryClass;
    }

    public void onEvent(String eventName, Map<String, Object> params) {
        // default implementation nothing to do
    }

    public void onRegisterDependentComponent(IComponentRegister register) {
        // default implementation nothing to do
    }

    /**
     * onCreate calls this, so each subclass registers its services when it is created.
     */
    public abstract void onRegisterServices();
}
