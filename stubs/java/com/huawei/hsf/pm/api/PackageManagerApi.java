// Stand-in for the HSF package manager API: without the HSF service no package is installed; the result says so (INSTALL_FAILED_SERVICE_MISSING).
package com.huawei.hsf.pm.api;

import android.net.Uri;
import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.PendingResult;

public class PackageManagerApi {
    /** Return code: the install service is not there. */
    public static final int INSTALL_FAILED_SERVICE_MISSING = -1;

    public PendingResult<InstallPackageResult> installPackage(HsfApi api, String packageName, Uri uri, int flags) {
        return new PendingResult<InstallPackageResult>(
            new InstallPackageResult(packageName, INSTALL_FAILED_SERVICE_MISSING));
    }
}
