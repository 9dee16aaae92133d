/*
 * Acts as a facade that boots, loads and looks up components by delegating to a registry of
 * service instances and to a holder of local and remote components. Booting runs a fixed sequence
 * through the caller's BootListener: registration via the registrar, then an onCreate event, then
 * onActive once the listener reports the boot finished. Events broadcast here go first to the
 * component holder and then to the single external EventListener7. Swapping that listener and
 * dispatching to it share the instance lock.
 */
package unnamed;

import com.huawei.xcom.scheduler.LWComponentEntry;
import com.huawei.xcom.scheduler.RemoteComponentProxy;

import java.util.List;
import java.util.Map;

public final class ComponentManager2 {

    public static final String TAG = "XC:ComponentMgr";

    /**
     * Service instances are stored here by class and looked up by class or name, apart from the
     * components that localManager loads, connects and lists.
     */
    public ComponentRegistry registry = new ComponentRegistry();

    public ComponentHolder localManager = new ComponentHolder();

    public EventListener7 eventListener;

    /**
     * This is the registration API handed to the boot listener, built around localManager, which
     * also receives the lifecycle events.
     */
    public EventManagerDelegate registrar = new EventManagerDelegate(localManager);

    public ComponentManager2() {
    }

    /**
     * 启动：注册组件后触发 onCreate 事件，启动完成时再触发 onActive 事件
     */
    public void boot(final BootListener listener) {
        // A null listener ends boot before any step, so no lifecycle event fires.
        if (listener == null) {
            AppLog.warn3(TAG, "boot listener is null!");
            return;
        }

        listener.beforeRegisterComponents();

        AppLog.info3(TAG, "begin register x-components");

        listener.onRegisterComponents(registrar);

        // onCreate fires only after onRegisterComponents returns, so components registered during
        // that call are already in place when it fires.
        localManager.triggerEvent("onCreate", null);

        // onActive is deferred until the listener calls onBootFinish on this callback; if it never
        // does, onActive is never triggered.
        listener.afterComponentsCreated(new BootListener2() {
            @Override
            public void onBootFinish() {
                localManager.triggerEvent("onActive", null);

                AppLog.info3(TAG, "finish XCOM boot.");
            }
        });
    }

    /**
     * 绑定监听器
     *
     */
    public void addListener(String event, ConnectionListener connectionListener) {
        localManager.registerConnListener(event, connectionListener);
    }
    public void putComponent(Class<? extends BaseService> cls, BaseService bean){
       registry.put(cls, bean);
    }

    public void replaceComponent(Class<? extends BaseService> component, Class<? extends BaseService> impl) {
        registry.replace(component, impl);
    }

    /**
     * 取消绑定监听器
     *
     */
    public void removeListener(final String event, final ConnectionListener connectionListener) {
        localManager.removeConnListener(event, connectionListener);
    }

    public void startComponent(String cname) {
        localManager.connectRemoteComponent(cname);
    }

    public void stopComponent(String cname) {
        localManager.closeRemoteComponent(cname);
    }

    public List<ComponentInfo> getComponents() {
        return localManager.getDefaultComponents();
    }

    public ComponentInfo getComponent(String cname) {
        return localManager.findComponent(cname);
    }

    public ComponentStatus getComponentStatus(String cname) {
        // When the name has no valid proxy, the method reports UNAVAILABLE rather than null.
        RemoteComponentProxy enabledProxy = localManager.getValidRemoteComponent(cname);
        if (enabledProxy == null) {
            return ComponentStatus.UNAVAILABLE;
        } else {
            return enabledProxy.getStatus();
        }
    }

    /**
     * Synchronized together with dispatchEvent, so a listener swap cannot interleave with a
     * dispatch in progress. The listener's onEvent runs while this lock is held.
     */
    public synchronized void setEventListener(EventListener7 l) {
        eventListener = l;
    }

    public BaseService findComponent(Class<? extends BaseService> clazz){
        return registry.find(clazz);
    }

    public BaseService findComponentByName(String name){
        return registry.findByName(name);
    }

    public void unregisterComponent(ImplFactory runnable) {
        registry.unregister(runnable);
    }

    /**
     * 加载组件/模块
     *
     * @param listener 加载结果监听器
     */
    public void loadComponent(Class<? extends BaseService> entryClass,
                                LoadListener listener) {
        // Without a listener there is nobody to report to, so this check returns silently. The
        // later checks report failure codes through the listener: X00001 for a null class, and
        // X00002 for a missing annotation or an empty impl.
        if (listener == null) {
            AppLog.warn3(TAG, "load listener can NOT be null");
            return;
        }
        if (entryClass == null) {
            AppLog.warn3(TAG, "entry class can NOT be null");
            listener.onLoadFinish(false, "X00001");
            return;
        }
        LWComponentEntry entry = entryClass.getAnnotation(LWComponentEntry.class);
        if (entry == null) {
            AppLog.warn3(TAG, "entry class MUST set annotation");
            listener.onLoadFinish(false, "X00002");
            return;
        }

        String name = entry.name();
        String impl = entry.impl();
        if (StringUtils.isEmpty(impl)) {
            AppLog.warn3(TAG, "entry class annotation MUST set impl");
            listener.onLoadFinish(false, "X00002");
            return;
        }
        // An empty annotation name falls back to the entry class's canonical name, which then
        // identifies the component for the load.
        if (StringUtils.isEmpty(name)) {
            name = entryClass.getCanonicalName();
        }
        AppLog.info3(TAG, "start to load component: " + name);

        localManager.loadComponent(name, impl, listener, entryClass);
    }

    /**
     * 广播事件，并分发给事件监听器
     */
    public void broadcastEvent(String e, Map<String, Object> data) {

        // The holder is notified before the external listener.
        localManager.triggerEvent(e, data);
        dispatchEvent(e, data);
    }

    /**
     * 注册模块/组件
     */
    @Deprecated
    public void registerComponent(String name, String impl) {
        registrar.register(name, impl);
    }



    public synchronized void dispatchEvent(String event, Map<String, Object> data) {
        if (eventListener == null) {
            return;
        }

        eventListener.onEvent(event, data);
    }

}
