/*
 * Base for components driven through a lifecycle: onInnerEvent routes "onCreate" to service
 * registration, "onActive" to marking the component active and notifying listeners, and any other
 * event to onEvent, recording each handled event. Active listeners added before activation wait in
 * a lock-guarded list, while those added afterwards are told at once. Redundant load requests
 * queue in pendingLoadListeners until notifyPendingLoadListener delivers one result, drops the
 * queue and caches that result for later callers. Two components are equal when their
 * componentName matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Component base class
 */
public abstract class ComponentInfo implements ModuleLifecycle {
    public static final String TAG = "XC:BaseComponent";

    /**
     * Guarded by activeListenerLock in onActive(), registerActiveListener() and removeActiveListener().
     */
    public final List<ActiveListener> mComponentActiveListenerList = new ArrayList<>();

    /**
     * Protect active listener list
     */
    public final Object activeListenerLock = new Object();

    /**
     * Component name
     */
    public String componentName = "unknown";

    /**
     * Flag whether component has been active
     */
    public volatile boolean isActive;

    public volatile boolean lastLoadResult;

    public volatile String lastLoadError;

    public boolean isRemoteComponent = false;

    public Class<? extends BaseService> lwcEntryClass;

    /**
     * 处理过的事件
     */
    public ConcurrentLinkedQueue<String> processedNormalEvents = new ConcurrentLinkedQueue<>();

    /**
     * 只希望只处理一次的事件列表,需配置在ComponentHolder.DEFAULT_EVENTS
     */
    public ConcurrentLinkedQueue<String> processedOneTimeEvents = new ConcurrentLinkedQueue<>();

    /**
     * Pending load callback list
     */
    public ArrayList<LoadListener> pendingLoadListeners = new ArrayList<>();

    /**
     * Protect pending load callback list
     */
    public final Object pendingLoadListenerLock = new Object();

    public abstract void onRegisterServices();

    /**
     * Only events listed in DEFAULT_EVENTS that were already recorded are refused; any other event
     * passes even if it was handled before.
     */
    public boolean canProcessEvent(String type) {
        if (ComponentHolder.DEFAULT_EVENTS.contains(type) && isEventProcessed(type)) {
            // 禁处理事件，不在继续处理
            return false;
        }
        return true;
    }

    /**
     * 判断事件type是否处理过
     *
     * @param type 事件类型
     */
    public boolean isEventProcessed(String type) {
        if (StringUtils4.isEmpty(type)) {
            return false;
        }
        // Both queues count, so a one-time event stays reported as processed after
        // clearEventProcessedState runs.
        return processedNormalEvents.contains(type) || processedOneTimeEvents.contains(type);
    }

    /**
     * 重置type事件的处理状态,以便再次处理
     *
     * @param type 事件类型
     */
    public void clearEventProcessedState(String type) {
        if (StringUtils4.isEmpty(type)) {
            return;
        }
        // Only the normal queue is cleared, so one-time events can never be reset here. removeAll
        // drops every copy, which matters because recording appends the type again on each
        // handling.
        processedNormalEvents.removeAll(Collections.singleton(type));
    }

    /**
     * 记录事件处理状态
     *
     * @param type 事件类型
     */
    private void recordEventProcessState(String type) {
        // Which queue receives the type decides whether clearEventProcessedState can later reset
        // it.
        if (ComponentHolder.DEFAULT_EVENTS.contains(type)) {
            processedOneTimeEvents.add(type);
        } else {
            processedNormalEvents.add(type);
        }
    }

    /**
     * 事件回调
     */
    public void onEvent(String event, Map<String, Object> param) {
        // do nothing
    }

    /**
     * 内部事件回调
     */
    public void onInnerEvent(String event, Map<String, Object> param) {
        if ("onCreate".equals(event)) {
            onCreate();
            // Recording happens after the handler returns, so a handler that throws leaves the
            // event unrecorded.
            recordEventProcessState(event);
        } else if ("onActive".equals(event)) {
            onActive();
            recordEventProcessState(event);
        } else {
            onEvent(event, param);
            recordEventProcessState(event);
        }
    }

    /**
     * 子组件注册
     */
    public void onRegisterDependentComponent(DependentComponentRegistrar registrar) {
        // do nothing
    }

    /**
     * Register service implementation
     *
     * @param apiClass  service api class
     * @param implClass service implementation class
     */
    public void registerService(Class<? extends BaseService> apiClass,
                                Class<? extends BaseService> implClass) {
        // Both classes are required; with either one missing the alias is not registered and only
        // a warning is logged.
        if (implClass == null || apiClass == null) {
            AppLog2.warn3(TAG, "register service failed, api or impl class is null");
            return;
        }
        ComponentManager.registerServiceAlias(apiClass, implClass);
    }

    @Override
    public void onCreate() {
        AppLog2.info3(TAG, "onCreate start:" + componentName);
        onRegisterServices();
    }

    @Override
    public void onActive() {
        AppLog2.info3(TAG, "onActive start:" + componentName);
        // isActive is set and listeners are notified under the same lock that
        // registerActiveListener holds. A concurrent registration is therefore either in the list
        // before this loop runs or sees isActive true afterwards, so it is notified exactly once
        // for this activation.
        synchronized (activeListenerLock) {
            isActive = true;
            for (ActiveListener entry : mComponentActiveListenerList) {
                entry.onActive();
            }
        }
    }

    /**
     * Register active listener
     *
     * @param listener active listener
     */
    public void registerActiveListener(ActiveListener listener) {
        if (listener == null) {
            AppLog2.warn3(TAG, "register null active listener.");
            return;
        }
        AppLog2.info3(TAG, "register active listener: " + listener + " in component " + this);

        // notify at once if the component is already active
        synchronized (activeListenerLock) {
            // A listener added after activation is called right away and still stays in the list,
            // so a later onActive call notifies it again.
            if (isActive) {
                listener.onActive();
            }

            mComponentActiveListenerList.add(listener);
        }
        AppLog2.info3(TAG, "register active listener end.");
    }

    /**
     * 获取服务
     */
    public <S extends BaseService> S getService(Class<S> serviceClass) {
        return ComponentManager.getService(serviceClass);
    }

    public void setLWCEntryClass(Class<? extends BaseService> lwcEntryClass) {
        this.lwcEntryClass = lwcEntryClass;
    }

    /**
     * Remove active callback
     *
     * @param listener active listener
     */
    public void removeActiveListener(ActiveListener listener) {
        if (listener == null) {
            AppLog2.warn3(TAG, "remove null listener.");
            return;
        }
        AppLog2.info3(TAG, "remove listener: " + listener + " from component:" + componentName);
        synchronized (activeListenerLock) {
            mComponentActiveListenerList.remove(listener);
        }
    }

    @Override
    public void onLoad(LoadListener loadListener) {
        AppLog2.info3(TAG, "onLoad start:" + componentName);
        // The default load finishes synchronously with success and a fixed code, without touching
        // the pending list.
        loadListener.onLoadFinish(true, "X00000");
    }

    /**
     * Process redundant load
     *
     * @param loadListener load listener
     */
    public void processRedundantLoad(LoadListener loadListener) {
        synchronized (pendingLoadListenerLock) {
            // A null list means a load already finished, so the caller gets the cached result at
            // once. Otherwise the caller waits in the list for notifyPendingLoadListener.
            if (pendingLoadListeners == null) {
                loadListener.onLoadFinish(lastLoadResult, lastLoadError);
                AppLog2.debug3(TAG, "notify last load result: " + lastLoadResult);
            } else {
                pendingLoadListeners.add(loadListener);
                AppLog2.debug3(TAG, "add listener to pending load list");
            }
        }
    }

    /**
     * Notify pending listener
     *
     * @param success   load result
     * @param errorCode load error code
     */
    public void notifyPendingLoadListener(boolean success, String errorCode) {
        synchronized (pendingLoadListenerLock) {
            if (pendingLoadListeners == null) {
                AppLog2.error5(TAG, "pending load listener list is null");
                return;
            }

            AppLog2.debug3(TAG, "notify pending listener load finish, pending: " + pendingLoadListeners.size());
            for (LoadListener listener : pendingLoadListeners) {
                listener.onLoadFinish(success, errorCode);
            }
            // Nulling the list switches later processRedundantLoad calls to the cached result. A
            // second notify call only logs an error and leaves the first result cached.
            pendingLoadListeners = null;
            lastLoadResult = success;
            lastLoadError = errorCode;
        }
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getComponentName() {
        return componentName;
    }

    public boolean isRemoteComponent() {
        return isRemoteComponent;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ComponentInfo)) {
            return false;
        } else {
            ComponentInfo other = (ComponentInfo) obj;
            // Equality and hashCode depend only on componentName, so two different instances that
            // share a name count as duplicates in sets and maps.
            return this.componentName.equals(other.componentName);
        }
    }

    @Override
    public int hashCode() {
        return componentName.hashCode();
    }
}
