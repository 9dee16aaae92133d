/*
 * Installs APKs through a remote package manager service reached over an HSF connection, reporting
 * each outcome to an InstallCallback5. The shared instance connects when it is created.
 * installPackage binds the service lazily, or queues the request and reconnects when the
 * connection is down. onConnected then binds the service and submits each queued install, while a
 * failed or suspended connection clears the cached binding and reports failure to every queued
 * request. Each install runs as an InstallTask on a thread pool and is reported through
 * PackageInstallObserver's result code.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.hvi.ability.component.hsf.HsfService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HsfPackageInstaller implements ConnectionClient.ConnectionCallback {

    public static final String PACKAGE_MANAGER_SERVICE = "com.huawei.hsf.pm.service.IPackageManager";                       // 软件包管理服务

    public static final String TAG = "HsfPackageInstallerByAidl";

    /**
     * This zero-length array serves only as the monitor guarding creation of the shared instance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Passed as the install flags of every remote installPackage call.
     */
    public static final int REPLACE_INSTALL_FLAG = 2;

    /**
     * Used as the result code that packageInstalled treats as success; any other code counts as
     * failure.
     */
    public static final int DEFAULT_INSTALL_FLAG = 1;

    public static HsfPackageInstaller instance;

    public ConnectionClient hsfApi;

    /**
     * This is the cached binding to the remote service. It is null until first bound and reset to
     * null whenever the connection fails or is suspended, so the next installPackage binds again.
     */
    public PackageManager2 packageManager;

    /**
     * Holds requests made while disconnected. The list is copy-on-write, so the loops over it see
     * a fixed snapshot even if a callback adds to it.
     */
    public List<PendingInstall> pendingInstalls = new CopyOnWriteArrayList<>();

    public HsfPackageInstaller(Context context) {
        // Connecting starts right away, so onConnected may arrive before any install is requested.
        hsfApi = ConnectionClient.newInstance(context, this);
        hsfApi.connect();
    }

    private PackageManager2 bindPackageManager() {
        final HsfService packageManagerService = hsfApi.queryService(PACKAGE_MANAGER_SERVICE);
        if (packageManagerService != null) {
            // Converts the raw binder into the AIDL interface through its generated Stub.
            return PackageManager2.Stub.asInterface(packageManagerService.getBinder());
        } else {
            AppLog.warn3(TAG, "cannot find package manager, hsf isConnected: " + hsfApi.isConnected());
            return null;
        }
    }

    /**
     * The context of the first call creates the connection; contexts passed on later calls are
     * ignored.
     */
    public static HsfPackageInstaller getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new HsfPackageInstaller(context);
            }
            return instance;
        }
    }

    public void installPackage(String packageName, String apkPatch, InstallCallback5 callback) {
        // The service is bound on demand. When connected, it binds now; when not, the request is
        // queued and a reconnect is started. A queued request completes later through onConnected
        // or the failure callbacks.
        if (packageManager == null) {
            if (hsfApi.isConnected()) {
                AppLog.debug3(TAG, "hsfApi.isConnected: " + hsfApi.isConnected());
                packageManager = bindPackageManager();
                if (packageManager == null) {
                    AppLog.debug3(TAG, "notifyInstallFailed");
                    notifyInstallFailed(callback);
                }
            } else {
                AppLog.debug3(TAG, "hsfApi.isConnected: " + hsfApi.isConnected());
                pendingInstalls.add(new PendingInstall(packageName, apkPatch, callback));
                hsfApi.connect();
                return;
            }
        }
        // A queued request returns above and is installed by onConnected. When binding failed,
        // packageManager is null and this does nothing, so the request is never installed twice.
        installViaPm(packageName, apkPatch, callback);
    }

    private void installViaPm(String packageName, String apkPatch, InstallCallback5 callback) {
        if (packageManager != null) {
            AppLog.debug3(TAG, "installViaPm ThreadPoolUtil.submit");
            ThreadPoolUtil.submit(new InstallTask(this, packageManager, packageName, apkPatch, callback));
        }
    }

    @Override
    public void onConnected() {
        packageManager = bindPackageManager();
        // When binding fails here, each queued request is reported as failed instead of submitted.
        for (PendingInstall item : pendingInstalls) {
            if (packageManager == null) {
                notifyInstallFailed(item.callback);
            } else {
                installViaPm(item.packageName, item.apkPath, item.callback);
            }
        }
        pendingInstalls.clear();
    }

    @Override
    public void onConnectionFailed(int result) {
        AppLog.info3(TAG, "onConnectionFailed result: " + result);
        packageManager = null;
        // For results 5 and 1, each queued callback gets onServiceBindFail; any other result
        // reports onInstallFailed to each.
        if (result != 5
                && result != 1) {
            failPendingInstalls();
        } else {
            for (PendingInstall item : pendingInstalls) {
                final InstallCallback5 callback = item.callback;
                if (callback != null) {
                    callback.onServiceBindFail();
                }
            }
            pendingInstalls.clear();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        AppLog.info3(TAG, "onConnectionSuspended cause: " + cause);
        // Suspension drops the binding and reports failure to queued requests; the next
        // installPackage will connect again.
        packageManager = null;
        failPendingInstalls();
    }

    private void failPendingInstalls() {
        for (PendingInstall item : pendingInstalls) {
            notifyInstallFailed(item.callback);
        }
        pendingInstalls.clear();
    }

    private void notifyInstallFailed(InstallCallback5 callback) {
        if (callback != null) {
            callback.onInstallFailed();
        }
    }

    private void notifyInstallSuccess(InstallCallback5 callback) {
        if (callback != null) {
            callback.onInstallSuccess();
        }
    }

    public static class PendingInstall {

        public String packageName;

        public String apkPath;

        public InstallCallback5 callback;

        public PendingInstall(String packageName, String apkPath, InstallCallback5 callback) {
            this.packageName = packageName;
            this.apkPath = apkPath;
            this.callback = callback;
        }

    }

    private static final class InstallTask implements Runnable {

        private final HsfPackageInstaller installer;

        private final PackageManager2 packageManager;

        private final String packageName;

        private final String apkPath;

        private final InstallCallback5 callback;

        InstallTask(HsfPackageInstaller installer, PackageManager2 packageManager,
                    String packageName, String apkPath, InstallCallback5 callback) {
            this.installer = installer;
            this.packageManager = packageManager;
            this.packageName = packageName;
            this.apkPath = apkPath;
            this.callback = callback;

        }


        @Override
        public void run() {
            try {
                // The task keeps the packageManager it was created with, so a later reset of the
                // installer's field does not affect it. Any exception from the remote call is
                // reported as an install failure.
                packageManager.installPackage(packageName, apkPath,
                        new PackageInstallObserver(this), REPLACE_INSTALL_FLAG);
            } catch (Exception e) {
                AppLog.warn3(TAG, "installPackage " + e.getClass().getSimpleName());
                installer.notifyInstallFailed(callback);
            }
        }

    }

    private static final class PackageInstallObserver extends PackageInstalledCallback.Stub {

        private final InstallTask installTask;

        PackageInstallObserver(InstallTask installTask) {
            this.installTask = installTask;
        }

        @Override
        public void packageInstalled(String packageName, int resultCode) throws RemoteException {
            AppLog.info3(TAG, "packageInstalled " + packageName + " code: " + resultCode);

            // Compares resultCode with DEFAULT_INSTALL_FLAG (1): a code of 1 reports success, and
            // any other code, such as 0, reports failure.
            if (resultCode == DEFAULT_INSTALL_FLAG) {
                installTask.installer.notifyInstallSuccess(installTask.callback);
            } else {
                installTask.installer.notifyInstallFailed(installTask.callback);
            }
        }

    }
}
