/*
 * Binds to another process's service, found by package and action, and exposes the IAIDLInvoke
 * from onServiceConnected through getService. Connection state and the service object change
 * together under stateLock. The normal path is DISCONNECTED, then connect() moves to CONNECTING,
 * then onServiceConnected moves to CONNECTED. onServiceDisconnected either rebinds, when
 * ServiceReconnectMgr allows it, or drops to DISCONNECTED. close() unbinds and leaves
 * DISCONNECTING. The listener is called outside the lock, and every call passes null as the
 * package name.
 */
package com.huawei.xcom.scheduler.remote.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.xcom.scheduler.ServiceReconnectMgr;
import com.huawei.xcom.scheduler.constants.Constant;
import com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke;

/**
 * 远程连接机构，继承{@link ServiceConnection}，通过绑定方式连接远程服务，获取远程{@link IAIDLInvoke}对象，进一步通过{@link ApiClient}对象发起远程调用
 *
 */
public class AIDLConnector implements ServiceConnection, ApiClient {
    /**
     * Log tag built from the shared prefix and the class name.
     */
    public static final String TAG = Constant.LOG_TAG + AIDLConnector.class.getSimpleName();

    // 连接成功
    public static final int STATE_CONNECTED = 1;

    // 连接中
    public static final int STATE_CONNECTING = 3;

    // 连接断开
    public static final int STATE_DISCONNECTED = 2;

    // 连接解除中
    public static final int STATE_DISCONNECTING = 4;

    /**
     * Guards connectState and mService together, so readers never see a state and a service from
     * different moments.
     */
    public final Object stateLock = new Object();

    /**
     * Set in onServiceConnected and cleared by close, onServiceDisconnected and onBindingDied.
     */
    public IAIDLInvoke mService;

    public String mPackageName;

    public String mActionName;

    public Context mContext;

    /**
     * Not guarded by stateLock and read without it.
     */
    public IRemoteConnectionListener connectionListener;

    // 此连接器的状态，初始为未连接状态
    public int connectState = STATE_DISCONNECTED;

    /**
     * context may be null. connect() then fails at bindService and reports a disconnect.
     */
    public AIDLConnector(Context context, String packageName, String actionName) {
        mContext = context;
        mPackageName = packageName;
        mActionName = actionName;
    }

    /**
     * 是否已连接
     *
     * @return 是否已连接
     */
    @Override
    public boolean isConnect() {
        synchronized (stateLock) {
            return connectState == STATE_CONNECTED;
        }
    }

    private boolean bindService(Context context) {
        return bindService(context, false);
    }

    /**
     * Returns false when context is null, when the system finds no matching service, or when
     * binding throws SecurityException.
     */
    private boolean bindService(Context context, boolean isRebind) {
        if (context == null) {
            Logger.w(TAG, "there is no context");
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.setPackage(mPackageName).setAction(mActionName);
            // Carries isRebind to the bound service under this key. The receiving side has to read
            // the same key string.
            intent.putExtra("com.huawei.xcom.scheduler.remote.service.RemoteService.rebind.trigger.flag.key",
                    isRebind);
            // BIND_AUTO_CREATE starts the service if it is not running.
            return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Logger.e(TAG, e);
        }
        return false;
    }

    /**
     * 解除远程链接
     */
    public void close() {
        // Unbinds only from CONNECTING or CONNECTED, because only those states hold a registered
        // binding. Called again from DISCONNECTING, it unbinds nothing.
        synchronized (stateLock) {
            if (connectState == STATE_DISCONNECTED) {
                Logger.i(TAG, "already disconnected:" + mActionName);
                return;
            } else if (connectState == STATE_CONNECTING || connectState == STATE_CONNECTED) {
                mContext.unbindService(this);
            }
            mService = null;
            // close leaves DISCONNECTING rather than DISCONNECTED and does not call the listener.
            // connect() still proceeds from this state, because it blocks only CONNECTING and
            // CONNECTED.
            connectState = STATE_DISCONNECTING;
        }
        Logger.i(TAG, "close remote service:" + mActionName);
    }

    /**
     * 创建远程连接
     */
    public void connect() {
        synchronized (stateLock) {
            // Repeated calls while binding or bound are ignored, so at most one binding is
            // started.
            if (connectState == STATE_CONNECTING || connectState == STATE_CONNECTED) {
                Logger.i(TAG, "already connected or connecting:" + mActionName + ", packageName: " + mPackageName);
                return;
            }
            // Set before binding, so the state already reads CONNECTING when the system later
            // delivers onServiceConnected.
            connectState = STATE_CONNECTING;
            if (bindService(mContext)) {
                Logger.i(TAG, "start to bind service:" + mActionName + ", packageName: " + mPackageName);
                return;
            }
            // 绑定失败时连接仍已登记，需要解除
            if (mContext != null) {
                mContext.unbindService(this);
            }
            connectState = STATE_DISCONNECTED;
        }
        Logger.e(TAG, "connect remote service failed:" + mActionName + ", packageName: " + mPackageName);
        // Called after the lock is released, so listener code never runs while holding stateLock.
        if (connectionListener != null) {
            connectionListener.onDisconnected(null);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (stateLock) {
            // 这里与connectState一起作为一个原子性的安全单元
            mService = IAIDLInvoke.Stub.asInterface(service);
            connectState = STATE_CONNECTED;
        }
        Logger.i(TAG, "remote service connected:" + mActionName);
        if (connectionListener != null) {
            connectionListener.onConnected(null);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.e(TAG,
                "remote service disconnected, action: " + mActionName + ", package: " + mPackageName);
        synchronized (stateLock) {
            mService = null;
            // From CONNECTED the state becomes CONNECTING. If a rebind starts, the method returns
            // early and the listener hears nothing, because a later onServiceConnected follows.
            // From CONNECTING or any other state, or when rebinding is refused or fails, it ends
            // in DISCONNECTED and the listener is told.
            if (connectState == STATE_CONNECTED) {
                // 只有连接成功时，需检查是否需要重连
                connectState = STATE_CONNECTING;
                if (ServiceReconnectMgr.getInstance().isAllowReconnect()) {
                    // true marks this binding as a reconnect in the intent extra.
                    if (bindService(mContext, true)) {
                        Logger.i(TAG, "start to rebind service:" + mActionName);
                        return;
                    }
                    Logger.e(TAG, "reconnect remote service failed:" + mActionName);
                } else {
                    Logger.i(TAG, "no need to rebind service:" + mActionName);
                }
            }
            connectState = STATE_DISCONNECTED;
        }
        if (connectionListener != null) {
            connectionListener.onDisconnected(null);
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        Logger.e(TAG, "remote service onBindingDied, action: " + mActionName + ", package: " + mPackageName);
        boolean wasBound;
        synchronized (stateLock) {
            // Only a binding still registered is unbound, and only then is the listener told. A
            // connection already marked disconnected reported that before.
            wasBound = connectState == STATE_CONNECTING || connectState == STATE_CONNECTED;
            if (wasBound) {
                mContext.unbindService(this);
            }
            mService = null;
            connectState = STATE_DISCONNECTED;
        }
        // A connection already marked disconnected has told the listener before.
        if (wasBound && connectionListener != null) {
            connectionListener.onDisconnected(null);
        }
    }

    @Override
    public void onNullBinding(ComponentName name) {
        Logger.e(TAG, "remote service onNullBinding, action: " + mActionName + ", package: " + mPackageName);
        // Reached when the service returned no binder. The binding is released and the state
        // reset, but the listener is not called.
        synchronized (stateLock) {
            if (connectState == STATE_CONNECTING || connectState == STATE_CONNECTED) {
                mContext.unbindService(this);
            }
            connectState = STATE_DISCONNECTED;
        }
    }

    /**
     * 获取{@link  AIDLConnector} 内部 {@link IAIDLInvoke} 对象，用于进行调用方封装，实现远程多样性调用
     */
    @Override
    public IAIDLInvoke getService() {
        // May return null before connecting, or after a disconnect or close.
        synchronized (stateLock) {
            return mService;
        }
    }

    /**
     * 设置连接事件监听器
     *
     * @param connectionListener 连接监听器
     */
    public void setConnectionListener(IRemoteConnectionListener connectionListener) {
        // Not synchronized. A listener set after connect() misses events already delivered.
        this.connectionListener = connectionListener;
    }

    /**
     * 获取连接状态
     *
     * @return 连接状态 AIDLConnector.STATE_CONNECTED 表示已连接 STATE_CONNECTING 表示处于连接中
     */
    public int getConnectState() {
        // Returns one of the four STATE_ constants, read without stateLock.
        return connectState;
    }
}
