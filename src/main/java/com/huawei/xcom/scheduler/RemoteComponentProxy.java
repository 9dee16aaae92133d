/*
 * Represents a component in another package, reached through an AidlConnector built for a package
 * name and service class. The constructor marks the component as remote, creates the connector and
 * subscribes itself to its connection events; connect and close pass straight to the connector. On
 * service registration, the supplied RegistrationListener gets a host that publishes one dynamic
 * proxy per interface to ComponentManager. Connection events are passed on to listeners held in a
 * lock-guarded list.
 */
package com.huawei.xcom.scheduler;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.AidlConnector;
import unnamed.AppContext2;
import unnamed.BaseService;
import unnamed.CallbackHost;
import unnamed.ComponentInfo;
import unnamed.ComponentManager;
import unnamed.ComponentStatus;
import unnamed.ConnectionListener;
import unnamed.RegistrationListener;
import unnamed.RemoteServiceProxy;
import unnamed.ServiceConnector;

/**
 * 远程组件代理类实现
 */
public final class RemoteComponentProxy extends ComponentInfo implements ConnectionListener {
    public static final String TAG = "XC:RemoteComponent";

    public final AidlConnector connector;

    /**
     * Guards every access to connListeners.
     */
    public final Object connListenersLock = new Object();

    public List<ConnectionListener> connListeners = new ArrayList<ConnectionListener>();

    public RegistrationListener mListener;

    public RemoteComponentProxy(String serviceClass, String packageName, RegistrationListener listener) {
        isRemoteComponent = true;
        connector = new AidlConnector(AppContext2.getContext(), packageName, serviceClass);
        // Subscribing here, before any connect call, means this object's onConnected and
        // onDisconnected receive every connector event.
        connector.setConnectionListener(this);
        mListener = listener;
    }

    /**
     * 关闭连接
     */
    public void close() {
        connector.close();
    }

    public void connect() {
        connector.connect();
    }

    /**
     * 创建远程服务
     */
    private BaseService createRemoteService(Class<? extends BaseService> serviceInterface,
        ServiceConnector connector) {
        // The proxy implements only serviceInterface and uses its class loader, and each call is
        // handled by a RemoteServiceProxy bound to the given connector.
        return (BaseService) Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[] {serviceInterface},
            new RemoteServiceProxy(serviceInterface, connector));
    }

    /**
     * Maps the connector state to the component status.
     */
    public ComponentStatus getStatus() {
        int status = connector.getConnectState();
        // Codes other than 1 to 4 fall through to DISCONNECTED, the same result as 2; for example,
        // state 0 yields DISCONNECTED.
        switch (status) {
            case 1:
                return ComponentStatus.CONNECTED;

            case 3:
                return ComponentStatus.CONNECTING;

            case 4:
                return ComponentStatus.DISCONNECTING;

            case 2:
                return ComponentStatus.DISCONNECTED;
        }
        return ComponentStatus.DISCONNECTED;
    }

    @Override
    public void onRegisterServices() {
        CallbackHost host = new CallbackHost() {
            @Override
            public void register(Class<? extends BaseService> serviceInterface) {
                // Here connector is this component's field, so all registered services share one
                // connection, and each register call makes a fresh proxy.
                ComponentManager.registerService(serviceInterface, createRemoteService(serviceInterface, connector));
            }
        };
        // A null listener passed to the constructor would throw NullPointerException here.
        mListener.onRegisterService(host);
    }

    public void registerConnListener(ConnectionListener l) {
        synchronized (connListenersLock) {
            // Duplicates are kept: a listener added twice is notified twice, and one remove call
            // drops only one entry.
            connListeners.add(l);
        }
    }

    public void removeConnListener(ConnectionListener l) {
        synchronized (connListenersLock) {
            connListeners.remove(l);
        }
    }

    @Override
    public void onConnected(String remoteIdent) {
        List<ConnectionListener> listeners = null;
        synchronized (connListenersLock) {
            // Iterating over a copy lets listeners register or remove themselves inside a callback
            // without concurrent modification.
            listeners = new ArrayList<ConnectionListener>(connListeners);
        }
        for (ConnectionListener l : listeners) {
            // remoteIdent is ignored; each listener gets this component's name.
            l.onConnected(getComponentName());
        }
    }

    @Override
    public void onDisconnected(String remoteIdent) {
        List<ConnectionListener> listeners = null;
        synchronized (connListenersLock) {
            listeners = new ArrayList<ConnectionListener>(connListeners);
        }
        for (ConnectionListener l : listeners) {
            l.onDisconnected(getComponentName());
        }
    }
}
