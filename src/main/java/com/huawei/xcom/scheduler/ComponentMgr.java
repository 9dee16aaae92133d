/*
 * Holds one ServiceHolder and one ComponentHolder and forwards most calls to one of them. Boot
 * runs a fixed sequence: the listener's pre-registration hook, registration through the
 * dependency-checking register, an "onCreate" broadcast, then a callback whose notifier broadcasts
 * "onActive" once the caller reports boot finished. The optional component event listener is set
 * and called under this object's lock.
 */
package com.huawei.xcom.scheduler;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.xcom.scheduler.remote.client.IRemoteConnectionListener;
import unnamed.ComponentStatus;

import java.util.List;
import java.util.Map;

public final class ComponentMgr {

    public static final String TAG = "XC:ComponentMgr";

    public ServiceHolder mServiceHolder;

    public ComponentHolder mComponentHolder;

    public IComponentEventListener mComponentEventListener;

    public DepCheckComponentRegister depCheckRegister;

    public ComponentMgr() {
        mServiceHolder = new ServiceHolder();
        mComponentHolder = new ComponentHolder();
        // The register wraps this same ComponentHolder, so components it registers are the ones
        // getComponent finds and triggerEvent reaches.
        depCheckRegister = new DepCheckComponentRegister(mComponentHolder);
    }

    public void boot(IBootListener bootListener) {
        if (bootListener == null) {
            Logger.w(TAG, "boot listener is null!");
            return;
        }

        bootListener.beforeRegisterComponents();
        Logger.i(TAG, "begin register x-components");
        bootListener.onRegisterComponents(depCheckRegister);

        // Broadcast straight to the holder rather than through triggerEvent, so the component
        // event listener is not told about onCreate; the same holds for onActive below.
        mComponentHolder.triggerEvent("onCreate", null);

        // onActive fires only when the listener calls onBootFinish on this notifier, which may
        // happen later or not at all.
        bootListener.afterComponentsCreated(new IBootNotifier() {
            @Override
            public void onBootFinish() {
                mComponentHolder.triggerEvent("onActive", null);
                Logger.i(TAG, "finish XCOM boot.");
            }
        });
    }

    /**
     * Shares this object's lock with setComponentEventListener, so the null check and the call see
     * the same listener; onEvent runs while that lock is held.
     */
    public synchronized void callComponentEventListener(String event, Map<String, Object> args) {
        if (mComponentEventListener != null) {
            mComponentEventListener.onEvent(event, args);
        }
    }

    public void closeRemoteComponent(String name) {
        mComponentHolder.closeRemote(name);
    }

    public void connectRemoteComponent(String name) {
        mComponentHolder.connectRemote(name);
    }

    public List<BaseComponent> getAllComponents() {
        return mComponentHolder.getAllComponents();
    }

    public BaseComponent getComponent(String name) {
        return mComponentHolder.getComponent(name);
    }

    public ComponentStatus getRemoteComponentStatus(String name) {
        RemoteBaseComponentProxy proxy = mComponentHolder.getValidRemoteComponent(name);

        // A name with no valid remote proxy is reported as UNAVAILABLE rather than null.
        if (proxy == null) {
            return ComponentStatus.UNAVAILABLE;
        } else {
            return proxy.getStatus();
        }
    }

    public IService getService(Class<? extends IService> api) {
        return mServiceHolder.getService(api);
    }

    public void loadComponent(final Class<? extends IService> entryClazz, final IComponentLoadListener loadListener) {
        if (loadListener == null) {
            Logger.w(TAG, "load listener can NOT be null");
            return;
        }

        if (entryClazz == null) {
            Logger.w(TAG, "entry class can NOT be null");
            loadListener.onLoadFinish(false, "X00001");
            return;
        }

        LWComponentEntry annotation = entryClazz.getAnnotation(LWComponentEntry.class);
        if (annotation == null) {
            Logger.w(TAG, "entry class MUST set annotation");
            loadListener.onLoadFinish(false, "X00002");
            return;
        }

        String mark = annotation.name();
        String impl = annotation.impl();
        // impl is checked before name because an empty name has a fallback below and an empty impl
        // does not; both annotation failures report X00002.
        if (StringUtils.isEmpty(impl)) {
            Logger.w(TAG, "entry class annotation MUST set impl");
            loadListener.onLoadFinish(false, "X00002");
            return;
        }

        if (StringUtils.isEmpty(mark)) {
            // For an entry class a.b.FooEntry whose annotation leaves name empty, the component
            // mark becomes "a.b.FooEntry".
            mark = entryClazz.getCanonicalName();
        }

        Logger.i(TAG, "start to load component: " + mark);

        mComponentHolder.loadComponent(mark, impl, loadListener, entryClazz);
    }

    @Deprecated
    public void registerComponent(final String componentMark, final String impl) {
        // Goes through the dependency-checking register, so each call also opens a new dependency
        // chain named by the mark.
        depCheckRegister.register(componentMark, impl);
    }

    public void registerRemoteConnectionListener(String name, IRemoteConnectionListener lis) {
        mComponentHolder.registerRemoteListener(name, lis);
    }

    public void registerService(Class<? extends IService> api, Class<? extends IService> impl) {
        mServiceHolder.register(api, impl);
    }

    public void removeRemoteConnectionListener(String name, IRemoteConnectionListener lis) {
        mComponentHolder.removeRemoteListener(name, lis);
    }

    public synchronized void setComponentEventListener(IComponentEventListener lis) {
        mComponentEventListener = lis;
    }

    public void setServiceCreator(IServiceCreator creator) {
        mServiceHolder.setServiceCreator(creator);
    }

    public void triggerEvent(String event, Map<String, Object> args) {
        // Components receive the event before the component event listener does.
        mComponentHolder.triggerEvent(event, args);
        callComponentEventListener(event, args);
    }

    public IService getService(String api) {
        return mServiceHolder.getService(api);
    }

    public void registerService(Class<? extends IService> api, IService instance) {
        mServiceHolder.register(api, instance);
    }
}
