/*
 * Installs a plugin package from a file path through a remote package-manager binder reached over
 * HsfApi, and reports the outcome to an HsfInstallCallback. One shared instance, built under LOCK,
 * opens the HsfApi connection in its constructor and receives the connection events itself.
 * installPackage uses the cached packageManager if there is one, looks it up if already connected,
 * or otherwise queues a PendingInstallTask and reconnects. onConnected drains that queue, while
 * failure and suspension drop the cached manager and fail the queued tasks. Each install runs on
 * ThreadPoolUtil, and its result comes back through an IPackageInstalledCallback stub.
 */
package com.huawei.hvi.ability.component.hsf;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.hsf.pm.service.IPackageInstalledCallback;
import com.huawei.hsf.pm.service.IPackageManager;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * hsf插件静默安装实现类
 *
 */
public final class HsfPackageInstallerByAidl implements HsfApi.OnConnectionListener {

    public static final String TAG = "HsfPackageInstallerByAidl";

    public static final String SERVICE_NAME = "com.huawei.hsf.pm.service.IPackageManager";

    /**
     * Zero-length array used only as the monitor for creating the singleton in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Passed as the flags argument of the remote installPackage call.
     */
    public static final int INSTALL_REPLACE_EXISTING = 2;

    /**
     * The only return code reported as success; packageInstalled treats every other code as a
     * failure.
     */
    public static final int INSTALL_SUCCEEDED = 1;

    public static HsfPackageInstallerByAidl instance;

    public HsfApi hsfApi;

    /**
     * Cached binder proxy; null means not yet looked up or dropped by a connection failure or
     * suspension, so the next install looks it up again.
     */
    public IPackageManager packageManager;

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so the connection callbacks can walk the
     * queue while installPackage adds to it without a ConcurrentModificationException.
     */
    public List<PendingInstallTask> installPendingTaskQueue;

    public HsfPackageInstallerByAidl(Context context) {
        // Created before connect() so that any listener callback triggered by the connection finds
        // a list to drain.
        installPendingTaskQueue = new CopyOnWriteArrayList<PendingInstallTask>();

        hsfApi = HsfApi.newInstance(context, this);
        hsfApi.connect();
    }

    /**
     * The first caller's context builds the instance; later calls get the same object and their
     * context is ignored.
     */
    public static HsfPackageInstallerByAidl getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new HsfPackageInstallerByAidl(context);
            }
            return instance;
        }
    }

    /**
     * Example: a call while disconnected queues the task and returns; a call while connected but
     * with no cached manager looks one up, and if that fails reports failure, after which
     * installViaPm returns without doing anything.
     */
    public void installPackage(final String packageName, final String filePath,
            final HsfInstallCallback callback) {

        if (packageManager == null) {
            if (hsfApi.isConnected()) {

                Logger.d(TAG, "hsfApi.isConnected: " + hsfApi.isConnected());
                packageManager = acquirePackageManager();
                if (packageManager == null) {
                    Logger.d(TAG, "notifyInstallFailed");
                    notifyInstallFailed(callback);
                }
            } else {
                Logger.d(TAG, "hsfApi.isConnected: " + hsfApi.isConnected());
                // The request is queued and this call returns without reaching installViaPm; the
                // queued task runs later from onConnected.
                installPendingTaskQueue.add(new PendingInstallTask(packageName, filePath, callback));
                hsfApi.connect();
                return;
            }
        }
        installViaPm(packageName, filePath, callback);
    }

    @Override
    public void onConnected() {
        // Looked up once per connection event; if it is null, each queued task is failed instead
        // of installed.
        packageManager = acquirePackageManager();

        for (PendingInstallTask pendingTask : installPendingTaskQueue) {
            if (packageManager == null) {
                notifyInstallFailed(pendingTask.callback);
            } else {
                installViaPm(pendingTask.packageName, pendingTask.filePath, pendingTask.callback);
            }
        }
        // Cleared after the loop so each queued task is handled once for this connection event.
        installPendingTaskQueue.clear();
    }

    @Override
    public void onConnectionFailed(int result) {

        Logger.i(TAG, "onConnectionFailed result: " + result);

        // Reset so that the next installPackage goes through the connect-or-lookup path again.
        packageManager = null;

        // result codes 5 and 1 mean the service could not be bound
        if (result == 5 || result == 1) {
            for (PendingInstallTask pendingTask : installPendingTaskQueue) {
                if (pendingTask.callback != null) {
                    pendingTask.callback.onServiceBindFail();
                }
            }
            installPendingTaskQueue.clear();
        } else {
            notifyAllTaskFailed();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

        Logger.i(TAG, "onConnectionSuspended cause: " + cause);
        // Queued tasks are failed rather than kept for a later reconnect.
        packageManager = null;
        notifyAllTaskFailed();
    }

    /**
     * Reports failure to each queued callback, then empties the queue.
     */
    private void notifyAllTaskFailed() {
        for (PendingInstallTask pendingTask : installPendingTaskQueue) {
            notifyInstallFailed(pendingTask.callback);
        }
        installPendingTaskQueue.clear();
    }

    void notifyInstallSuccess(HsfInstallCallback callback) {
        if (callback != null) {
            callback.onInstallSuccess();
        }
    }

    void notifyInstallFailed(HsfInstallCallback callback) {
        if (callback != null) {
            callback.onInstallFailed();
        }
    }

    private IPackageManager acquirePackageManager() {
        // Looks the service up by its interface name; a null result means the lookup failed and
        // this method returns null.
        HsfService service = hsfApi.queryService(SERVICE_NAME);
        if (service != null) {
            // Stub.asInterface wraps the raw binder in a typed IPackageManager proxy.
            return IPackageManager.Stub.asInterface(service.getBinder());
        }

        Logger.w(TAG, "cannot find package manager, hsf isConnected: " + hsfApi.isConnected());
        return null;
    }

    private void installViaPm(final String packageName, final String filePath,
            final HsfInstallCallback callback) {

        // Copied into a final local so the runnable uses the manager seen at submit time, even if
        // a connection callback later sets the field to null.
        final IPackageManager packageManager = this.packageManager;
        if (packageManager == null) {
            // Returns without a callback; every caller that can reach here with null has already
            // reported failure.
            return;
        }
        Logger.d(TAG, "installViaPm ThreadPoolUtil.submit");
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    packageManager.installPackage(packageName, filePath,
                            new IPackageInstalledCallback.Stub() {
                                @Override
                                public void packageInstalled(String packageName, int returnCode)
                                        throws RemoteException {
                                    Logger.i(TAG, "packageInstalled " + packageName
                                            + " code: " + returnCode);
                                    // Example: returnCode 1 leads to onInstallSuccess; any other
                                    // value, such as 0, leads to onInstallFailed.
                                    if (returnCode == INSTALL_SUCCEEDED) {
                                        notifyInstallSuccess(callback);
                                    } else {
                                        notifyInstallFailed(callback);
                                    }
                                }
                            }, INSTALL_REPLACE_EXISTING);

                } catch (Exception e) {
                    // Any exception, including RemoteException from the binder call, becomes an
                    // install failure; only the exception's class name is logged.
                    Logger.w(TAG, "installPackage " + e.getClass().getSimpleName());
                    notifyInstallFailed(callback);
                }
            }
        });
    }

    /**
     * Holds the arguments of one request deferred until the connection is established.
     */
    public static class PendingInstallTask {
        public String packageName;

        public String filePath;

        public HsfInstallCallback callback;

        public PendingInstallTask(String packageName, String filePath, HsfInstallCallback callback) {
            this.packageName = packageName;
            this.filePath = filePath;
            this.callback = callback;
        }
    }
}
