/*
 * Installs packages through the HSF package manager and queues requests that arrive before the
 * service connects. installPackage takes the package manager once HsfApi reports connected;
 * otherwise it queues a PendingInstall and reconnects. onConnected drains the queue, and
 * connection failure or suspension fails the queued requests. Installs run as InstallTask on
 * ThreadPoolUtil, and results return through InstallResultCallback to the static dispatch helpers.
 * One process-wide instance is created lazily under lock.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.pm.api.HwPackageManager;
import com.huawei.hsf.pm.api.PackageManagerApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HsfPackageInstaller2 implements HsfApi.OnConnectionListener {
    public static final String TAG = "HsfPackageInstallerBySdk";
    /**
     * An empty array used only as the monitor for getInstance.
     */
    public static final byte[] lock = {};
    public static final int INSTALL_FLAGS = 2;

    public static HsfPackageInstaller2 instance;

    /**
     * The install return code that InstallResultCallback treats as success; every other code is a
     * failure.
     */
    public static final int SUCCESS_CODE = 1;
    public HsfApi hsfApi;
    public PackageManagerApi packageManager;

    /**
     * CopyOnWriteArrayList lets the connection callbacks iterate a snapshot while other threads
     * add requests, without a ConcurrentModificationException.
     */
    public List<PendingInstall> pendingTasks = new CopyOnWriteArrayList<>();

    /**
     * The instance registers itself as the connection listener and connects at once, so
     * onConnected or onConnectionFailed may follow.
     */
    public HsfPackageInstaller2(Context context) {
        hsfApi = HsfApi.newInstance(context, this);
        hsfApi.connect();
    }

    /**
     * These static helpers let InstallTask and InstallResultCallback reach the private notify
     * methods.
     */
    public static void dispatchInstallSuccess(HsfPackageInstaller2 installer, InstallCallback5 callback) {
        installer.notifyInstallSuccess(callback);
    }

    public static void dispatchInstallFailed(HsfPackageInstaller2 installer, InstallCallback5 callback) {
        installer.notifyInstallFailed(callback);
    }

    public static HsfApi getHsfApi(HsfPackageInstaller2 installer) {
        return installer.hsfApi;
    }

    /**
     * The context is used only when the first instance is created; later calls return that
     * instance whatever context they pass.
     */
    public static HsfPackageInstaller2 getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                AppLog2.i(TAG, "getInstance instance is null and new " + TAG);
                instance = new HsfPackageInstaller2(context);
            }
            return instance;
        }
    }

    private PackageManagerApi getPackageManager() {
        return HwPackageManager.API;
    }

    /**
     * After a connected lookup returns null, failure is notified and installViaPackageManager then
     * does nothing, so the callback hears only that one failure. A packageManager kept from an
     * earlier call skips straight to the install.
     */
    public void installPackage(String packageName, Uri uri, InstallCallback5 callback) {
        if (packageManager == null) {
            if (hsfApi.isConnected()) {
                AppLog2.i(TAG, "installPackage isConnected");
                packageManager = getPackageManager();
                if (packageManager == null) {
                    AppLog2.i(TAG, "installPackage packageManager is null");
                    notifyInstallFailed(callback);
                }
            } else {
                AppLog2.i(TAG, "installPackage is not connected");
                // The request waits for onConnected, which installs it, or for a connection
                // failure, which fails it.
                pendingTasks.add(new PendingInstall(packageName, uri, callback));
                hsfApi.connect();
                return;
            }
        }
        installViaPackageManager(packageName, uri, callback);
    }

    /**
     * Submits nothing when packageManager is null; callers report that failure themselves.
     */
    private void installViaPackageManager(String packageName, Uri uri, InstallCallback5 callback) {
        if (packageManager != null) {
            AppLog2.d(TAG, "installViaPm ThreadPoolUtil.submit");
            ThreadPoolUtil.submit(new InstallTask(this, packageManager, packageName, uri, callback));
        }
    }

    public static class PendingInstall {
        public String packageName;
        public Uri uri;
        public InstallCallback5 callback;

        public PendingInstall(String packageName, Uri uri, InstallCallback5 iInstallCallback) {
            this.packageName = packageName;
            this.uri = uri;
            this.callback = iInstallCallback;
        }
    }

    /**
     * Looks up the package manager once, then installs or fails each queued request depending on
     * that single result, and empties the queue.
     */
    @Override
    public void onConnected() {
        packageManager = getPackageManager();
        for (PendingInstall pendingInstall : pendingTasks) {
            if (packageManager == null) {
                AppLog2.i(TAG, "onConnected packageManager is null");
                notifyInstallFailed(pendingInstall.callback);
            } else {
                AppLog2.i(TAG, "onConnected installViaPm");
                installViaPackageManager(pendingInstall.packageName, pendingInstall.uri, pendingInstall.callback);
            }
        }

        pendingTasks.clear();
    }

    /**
     * Clears packageManager so the next installPackage looks it up again. Codes 5 and 1 report
     * onServiceBindFail to each queued callback; other codes report onInstallFailed.
     */
    @Override
    public void onConnectionFailed(int errorCode) {
        AppLog2.i(TAG, "onConnectionFailed result: " + errorCode);
        packageManager = null;

        if (errorCode == 5 || errorCode == 1) {
            for (PendingInstall pendingInstall : pendingTasks) {
                if (pendingInstall.callback != null) {
                    pendingInstall.callback.onServiceBindFail();
                }
            }
            pendingTasks.clear();
            return;
        }

        notifyAllTasksFailed();
    }

    /**
     * Clears packageManager and fails every queued request.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        AppLog2.i(TAG, "onConnectionSuspended cause: " + cause);
        packageManager = null;
        notifyAllTasksFailed();
    }

    private void notifyAllTasksFailed() {
        AppLog2.i(TAG, "notifyAllTaskFailed");
        for (PendingInstall pendingInstall : this.pendingTasks) {
            notifyInstallFailed(pendingInstall.callback);
        }
        pendingTasks.clear();
    }

    private void notifyInstallFailed(InstallCallback5 callback) {
        if (callback != null) {
            AppLog2.i(TAG, "notifyInstallFailed");
            callback.onInstallFailed();
        }
    }

    private void notifyInstallSuccess(InstallCallback5 callback) {
        if (callback != null) {
            AppLog2.i(TAG, "notifyInstallSuccess");
            callback.onInstallSuccess();
        }
    }
}
