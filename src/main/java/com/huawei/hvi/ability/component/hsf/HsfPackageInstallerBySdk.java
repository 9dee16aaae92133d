/*
 * Installs a plugin package from a Uri through the SDK's PackageManagerApi, and reports the
 * outcome to an HsfInstallCallback. One shared instance, built under LOCK, creates the SDK's
 * HsfApi client in its constructor, starts connecting, and listens for connection events.
 * installPackage uses the cached manager, fetches it when already connected, or queues a
 * PendingInstallTask and reconnects until onConnected drains the queue. Connection failure or
 * suspension clears the manager and fails or bind-fails the queued tasks. Each install runs on
 * ThreadPoolUtil, and its result arrives through a ResultCallback set on the value that
 * installPackage returns.
 */
package com.huawei.hvi.ability.component.hsf;

import android.content.Context;
import android.net.Uri;

import com.huawei.hsf.common.api.ResultCallback;
import com.huawei.hsf.pm.api.HwPackageManager;
import com.huawei.hsf.pm.api.InstallPackageResult;
import com.huawei.hsf.pm.api.PackageManagerApi;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * hsf插件静默安装实现类
 *
 */
public final class HsfPackageInstallerBySdk implements com.huawei.hsf.common.api.HsfApi.OnConnectionListener {

    public static final String TAG = "HsfPackageInstallerBySdk";

    /**
     * Zero-length array used only as the monitor for creating the singleton in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Passed as the flags argument of PackageManagerApi.installPackage.
     */
    public static final int INSTALL_REPLACE_EXISTING = 2;

    /**
     * The only return code reported as success; handleInstallPackageResult treats every other code
     * as a failure.
     */
    public static final int INSTALL_SUCCEEDED = 1;

    public static HsfPackageInstallerBySdk instance;

    /**
     * Client connection used both for connection events and as the first argument of each install
     * call.
     */
    public com.huawei.hsf.common.api.HsfApi mHsfApi;

    /**
     * Null until fetched, and reset to null by failure or suspension; acquirePackageManager just
     * reads HwPackageManager.API and does not depend on the connection state.
     */
    public PackageManagerApi packageManager;

    /**
     * Requests made while disconnected; CopyOnWriteArrayList iteration works on a snapshot, so
     * adding during a drain does not throw.
     */
    public List<PendingInstallTask> mInstallPendingTaskQueue;

    public HsfPackageInstallerBySdk(Context context) {
        // Created before connect() so that connection callbacks find a list to drain.
        mInstallPendingTaskQueue = new CopyOnWriteArrayList<PendingInstallTask>();

        mHsfApi = com.huawei.hsf.common.api.HsfApi.newInstance(context, this);
        mHsfApi.connect();
    }

    /**
     * The first caller's context builds the instance; later calls return it unchanged and ignore
     * their context.
     */
    public static HsfPackageInstallerBySdk getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                Logger.i(TAG, "getInstance instance is null and new HsfPackageInstallerBySdk");
                instance = new HsfPackageInstallerBySdk(context);
            }
            return instance;
        }
    }

    /**
     * Example: while disconnected the request is queued and connect() is retried; while connected
     * with no cached manager the static API is read, and if it is null failure is reported and
     * installViaPm does nothing.
     */
    public void installPackage(final String packageName, final Uri filePath,
                               final HsfInstallCallback callback) {

        if (packageManager == null) {
            if (mHsfApi.isConnected()) {

                Logger.i(TAG, "installPackage isConnected");
                packageManager = acquirePackageManager();
                if (packageManager == null) {
                    Logger.i(TAG, "installPackage packageManager is null");
                    notifyInstallFailed(callback);
                }
            } else {
                Logger.i(TAG, "installPackage is not connected");
                // installViaPm below is skipped; the queued task runs later from onConnected.
                mInstallPendingTaskQueue.add(new PendingInstallTask(packageName, filePath, callback));
                mHsfApi.connect();
                return;
            }
        }
        installViaPm(packageName, filePath, callback);
    }

    @Override
    public void onConnected() {
        // Read once per connection event; if it is null, each queued task is failed.
        packageManager = acquirePackageManager();

        for (PendingInstallTask pendingTask : mInstallPendingTaskQueue) {
            if (packageManager == null) {
                Logger.i(TAG, "onConnected packageManager is null");
                notifyInstallFailed(pendingTask.callback);
            } else {
                Logger.i(TAG, "onConnected installViaPm");
                // The queued task keeps its Uri in the field named uri.
                installViaPm(pendingTask.packageName, pendingTask.uri, pendingTask.callback);
            }
        }
        // Cleared after the loop so each queued task is handled once for this connection event.
        mInstallPendingTaskQueue.clear();
    }

    @Override
    public void onConnectionFailed(int result) {

        Logger.i(TAG, "onConnectionFailed result: " + result);

        // Forces the next installPackage back through the connect-or-fetch path.
        packageManager = null;

        // result codes 5 and 1 mean the service could not be bound
        if (result == 5 || result == 1) {
            for (PendingInstallTask pendingTask : mInstallPendingTaskQueue) {
                if (pendingTask.callback != null) {
                    pendingTask.callback.onServiceBindFail();
                }
            }
            mInstallPendingTaskQueue.clear();
        } else {
            notifyAllTaskFailed();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

        Logger.i(TAG, "onConnectionSuspended cause: " + cause);
        packageManager = null;
        // Queued tasks are failed, not kept for a later reconnect.
        notifyAllTaskFailed();
    }

    private void notifyAllTaskFailed() {
        Logger.i(TAG, "notifyAllTaskFailed");
        for (PendingInstallTask pendingTask : mInstallPendingTaskQueue) {
            notifyInstallFailed(pendingTask.callback);
        }
        mInstallPendingTaskQueue.clear();
    }

    void notifyInstallSuccess(HsfInstallCallback callback) {
        if (callback != null) {
            Logger.i(TAG, "notifyInstallSuccess");
            callback.onInstallSuccess();
        }
    }

    void notifyInstallFailed(HsfInstallCallback callback) {
        if (callback != null) {
            Logger.i(TAG, "notifyInstallFailed");
            callback.onInstallFailed();
        }
    }

    /**
     * Returns the static API handle without any service lookup.
     */
    private PackageManagerApi acquirePackageManager() {
        return HwPackageManager.API;
    }

    private void installViaPm(final String packageName, final Uri filePath,
            final HsfInstallCallback callback) {

        // Final local copy keeps the manager seen at submit time, even if a connection callback
        // later sets the field to null.
        final PackageManagerApi packageManager = this.packageManager;
        if (packageManager == null) {
            // No callback here; each caller that can pass with a null manager has already reported
            // failure.
            return;
        }
        Logger.d(TAG, "installViaPm ThreadPoolUtil.submit");
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The call returns a pending result, and setResultCallback registers the
                    // handler that receives InstallPackageResult.
                    packageManager.installPackage(mHsfApi, packageName, filePath,
                            INSTALL_REPLACE_EXISTING)
                            .setResultCallback(new ResultCallback<InstallPackageResult>() {
                                @Override
                                public void onResult(InstallPackageResult result) {
                                    handleInstallPackageResult(result);
                                }

                                private void handleInstallPackageResult(
                                        InstallPackageResult installPackageResult) {
                                    int returnCode = installPackageResult.getReturnCode();
                                    Logger.i(TAG, "onResult packageInstalled "
                                            + installPackageResult.getPackageName()
                                            + " code: " + returnCode);
                                    // Example: return code 1 leads to onInstallSuccess; any other
                                    // value, such as 0, leads to onInstallFailed.
                                    if (returnCode == INSTALL_SUCCEEDED) {
                                        notifyInstallSuccess(callback);
                                    } else {
                                        notifyInstallFailed(callback);
                                    }
                                }
                            });
                } catch (Exception e) {
                    // Any exception thrown while starting the install, or while registering the
                    // callback, becomes an install failure; only its class name is logged.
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

        public Uri uri;

        public HsfInstallCallback callback;

        public PendingInstallTask(String packageName, Uri uri, HsfInstallCallback callback) {
            this.packageName = packageName;
            this.uri = uri;
            this.callback = callback;
        }
    }
}
