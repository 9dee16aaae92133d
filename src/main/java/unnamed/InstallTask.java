/*
 * Runnable that ThreadPoolUtil executes: it starts an install with the installer's HsfApi and
 * INSTALL_FLAGS and attaches an InstallResultCallback, which later reports the outcome
 * asynchronously.
 */
package unnamed;

import android.net.Uri;

import com.huawei.hsf.pm.api.PackageManagerApi;

public class InstallTask implements Runnable {
    public final HsfPackageInstaller2 installer;
    public final PackageManagerApi api;
    public final String packageName;
    public final Uri uri;
    public final InstallCallback5 callback;

    public InstallTask(HsfPackageInstaller2 installer, PackageManagerApi api, String packageName, Uri uri,
                       InstallCallback5 callback) {
        this.installer = installer;
        this.api = api;
        this.packageName = packageName;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            api.installPackage(HsfPackageInstaller2.getHsfApi(installer), packageName, uri,
                    HsfPackageInstaller2.INSTALL_FLAGS).setResultCallback(new InstallResultCallback(this));
        } catch (Exception e) {
            AppLog2.w("HsfPackageInstallerBySdk", "installPackage " + e.getClass().getSimpleName());
            HsfPackageInstaller2.dispatchInstallFailed(installer, callback);
        }
    }
}
