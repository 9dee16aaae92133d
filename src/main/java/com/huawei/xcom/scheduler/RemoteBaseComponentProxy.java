package com.huawei.xcom.scheduler;

import com.huawei.xcom.scheduler.remote.client.IRemoteConnectionListener;

import unnamed.ComponentStatus;

/**
 * A remote component as ComponentHolder and ComponentMgr keep it: a BaseComponent that stands for
 * a component of another package. Connecting, the status and the connection listeners go through
 * the AIDL proxy that the component manager uses (RemoteComponentProxy).
 */
public class RemoteBaseComponentProxy extends BaseComponent {
    public final RemoteComponentProxy proxy;

    public RemoteBaseComponentProxy(String entryClassName, String hostPackageName, IOnRegisterListener listener) {
        isRemoteComponent = true;
        proxy = new RemoteComponentProxy(entryClassName, hostPackageName, listener);
    }

    /**
     * The proxy tells its connection listeners this name.
     */
    @Override
    public void setComponentName(String componentName) {
        super.setComponentName(componentName);
        proxy.setComponentName(componentName);
    }

    public void close() {
        proxy.close();
    }

    public void connect() {
        proxy.connect();
    }

    public ComponentStatus getStatus() {
        return proxy.getStatus();
    }

    public void registerConnListener(IRemoteConnectionListener listener) {
        proxy.registerConnListener(listener);
    }

    public void removeConnListener(IRemoteConnectionListener listener) {
        proxy.removeConnListener(listener);
    }

    @Override
    public void onRegisterServices() {
        proxy.onRegisterServices();
    }
}
