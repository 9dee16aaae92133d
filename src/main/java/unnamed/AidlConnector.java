/*
 * Manages one bound-service connection to a remote AIDL service chosen by package and action, and
 * tracks its lifecycle in a small state machine guarded by a single lock. connect() starts the
 * bind and moves the state to connecting. The platform's ServiceConnection callbacks then move it
 * to connected or disconnected, or through a rebind attempt, and close() ends it. Listener
 * notifications are made after the lock is released, each with a null argument. getService()
 * returns the stub built around the binder, which stays null until connected and is cleared on
 * disconnect or binding death.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AidlConnector implements ServiceConnection, ServiceConnector {
    public static final String TAG = "XC:AIDLConnector";

    public static final int STATE_CONNECTED = 1;

    public static final int STATE_DISCONNECTED = 2;

    public static final int STATE_CONNECTING = 3;

    public static final int STATE_CLOSED = 4;

    /**
     * Guards connectState and remoteService. Every write to either field, and every decision to
     * unbind, happens while holding it.
     */
    public final Object lock = new Object();

    public Context context;

    public String packageName;

    public String action;

    public InvokeInterface remoteService;

    public ConnectionListener listener;

    /**
     * Starts at 2 (STATE_DISCONNECTED), so the first connect() binds and a close() called before
     * any connect returns without unbinding.
     */
    public int connectState = 2;

    public AidlConnector(Context context, String packageName, String action) {
        this.context = context;
        this.packageName = packageName;
        this.action = action;
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * init binder
     */
    private boolean bindService(Context context) {
        return doBind(context, false);
    }

    /**
     * Builds an intent limited to the given package and action, adds a boolean extra telling the
     * service whether this is a reconnect, and binds with BIND_AUTO_CREATE. Returns false for a
     * null context or when the platform rejects the bind with a SecurityException. Other
     * exceptions propagate to the caller.
     */
    private boolean doBind(Context context, boolean isReconnect) {
        if (context == null) {
            AppLog2.w(TAG, "there is no context");
            return false;
        }

        boolean isBinded = false;
        try {
            Intent intent = new Intent();
            intent.setPackage(packageName);
            intent.setAction(action);
            intent.putExtra("com.huawei.xcom.scheduler.remote.service.RemoteService.rebind.trigger.flag.key",
                    isReconnect);
            isBinded = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException tr) {
            AppLog2.e(TAG, tr);
        }
        return isBinded;
    }

    /**
     * Unbinds only while connecting or connected, the two states in which a bind is registered.
     * Calling it again from STATE_CLOSED leaves the state closed without unbinding a second time.
     * The listener is not told.
     */
    public void close() {
        synchronized (lock) {
            if (connectState == STATE_DISCONNECTED) {
                AppLog2.i(TAG, "already disconnected:" + action);
                return;
            }
            if (connectState == STATE_CONNECTING || connectState == STATE_CONNECTED) {
                context.unbindService(this);
            }
            connectState = STATE_CLOSED;
        }
        AppLog2.i(TAG, "close remote service:" + action);
    }

    public void connect() {
        synchronized (lock) {
            // A call made while a bind is pending or live is ignored, so repeated connect() calls
            // register at most one binding.
            if (connectState == STATE_CONNECTING || connectState == STATE_CONNECTED) {
                AppLog2.i(TAG, "already connected or connecting:" + action + ", packageName: " + packageName);
                return;
            }
            // The state is set before binding because the callbacks unbind only when they see
            // connecting or connected.
            connectState = STATE_CONNECTING;
            if (bindService(context)) {
                AppLog2.i(TAG, "start to bind service:" + action + ", packageName: " + packageName);
                return;
            }
            // On a failed bind the listener is told outside the lock, with a null argument. The
            // connection stays registered even so, and is released here.
            if (context != null) {
                context.unbindService(this);
            }
            connectState = STATE_DISCONNECTED;
        }
        AppLog2.e(TAG, "connect remote service failed:" + action + ", packageName: " + packageName);
        if (listener != null) {
            listener.onDisconnected(null);
        }
    }

    /**
     * Returns one of the STATE_ constants. Unlike isConnect(), it reads the field without taking
     * the lock.
     */
    public int getConnectState() {
        return connectState;
    }

    @Override
    public InvokeInterface getService() {
        synchronized (lock) {
            return remoteService;
        }
    }

    @Override
    public boolean isConnect() {
        synchronized (lock) {
            return connectState == STATE_CONNECTED;
        }
    }

    /**
     * Binding death unbinds a live binding and tells the listener; a null binding unbinds it and
     * marks the state.
     */
    @Override
    public void onBindingDied(ComponentName name) {
        AppLog2.e(TAG, "remote service onBindingDied, action: " + action + ", package: " + packageName);
        boolean wasBound;
        synchronized (lock) {
            wasBound = connectState == STATE_CONNECTING || connectState == STATE_CONNECTED;
            if (wasBound) {
                context.unbindService(this);
            }
            // Cleared whether or not a bind was live, so getService() returns null afterwards.
            remoteService = null;
            connectState = STATE_DISCONNECTED;
        }
        if (wasBound && listener != null) {
            listener.onDisconnected(null);
        }
    }

    @Override
    public void onNullBinding(ComponentName name) {
        AppLog2.e(TAG, "remote service onNullBinding, action: " + action + ", package: " + packageName);
        synchronized (lock) {
            // No binder was returned, so no connected callback follows. A registered binding is
            // released and the state drops to disconnected, without telling the listener.
            if (connectState == STATE_CONNECTING || connectState == STATE_CONNECTED) {
                context.unbindService(this);
            }
            connectState = STATE_DISCONNECTED;
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        synchronized (lock) {
            // Only here does the state become connected, so isConnect() turns true only once the
            // platform has delivered a binder.
            remoteService = InvokeInterface.InvokeStub.asInterface(iBinder);
            connectState = STATE_CONNECTED;
        }
        AppLog2.i(TAG, "remote service connected:" + action);
        if (listener != null) {
            listener.onConnected(null);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        AppLog2.e(TAG, "remote service disconnected, action: " + action + ", package: " + packageName);
        synchronized (lock) {
            remoteService = null;
            // Only a fully connected link tries to rebind. The state goes back to connecting and,
            // if the reconnect policy allows, a new bind is issued with the reconnect flag set. On
            // success the method returns without notifying and waits for onServiceConnected. A
            // refused policy, a failed rebind, or a loss while merely connecting ends in
            // disconnected with onDisconnected(null).
            if (connectState == STATE_CONNECTED) {
                connectState = STATE_CONNECTING;
                if (ReconnectPolicy.getInstance().isAllowReconnect()) {
                    if (doBind(context, true)) {
                        AppLog2.i(TAG, "start to rebind service:" + action);
                        return;
                    }
                    AppLog2.e(TAG, "reconnect remote service failed:" + action);
                } else {
                    AppLog2.i(TAG, "no need to rebind service:" + action);
                }
            }
            connectState = STATE_DISCONNECTED;
        }
        if (listener != null) {
            listener.onDisconnected(null);
        }
    }
}
