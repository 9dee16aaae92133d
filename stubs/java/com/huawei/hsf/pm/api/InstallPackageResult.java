// Stand-in for the HSF class InstallPackageResult: the outcome of installing a package.
package com.huawei.hsf.pm.api;

public class InstallPackageResult {
    private final String packageName;

    private final int returnCode;

    public InstallPackageResult(String packageName, int returnCode) {
        this.packageName = packageName;
        this.returnCode = returnCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
