/*
 * Reports one HSF install result back to the installer: a return code equal to SUCCESS_CODE
 * dispatches success to the task's callback, and any other code dispatches failure.
 */
package unnamed;

import com.huawei.hsf.common.api.ResultCallback;
import com.huawei.hsf.pm.api.InstallPackageResult;

public class InstallResultCallback implements ResultCallback<InstallPackageResult> {
    public final InstallTask installTask;

    public InstallResultCallback(InstallTask installTask) {
        this.installTask = installTask;
    }

    @Override
    public void onResult(InstallPackageResult installPackageResult) {
        int resultCode = installPackageResult.getReturnCode();
        AppLog2.i(HsfPackageInstaller2.TAG, "onResult packageInstalled " + installPackageResult.getPackageName()
                + " code: " + resultCode);
        if (resultCode == HsfPackageInstaller2.SUCCESS_CODE) {
            HsfPackageInstaller2.dispatchInstallSuccess(installTask.installer, installTask.callback);
        } else {
            HsfPackageInstaller2.dispatchInstallFailed(installTask.installer, installTask.callback);
        }
    }
}
