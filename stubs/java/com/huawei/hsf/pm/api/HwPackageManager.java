// Stand-in for the HSF class HwPackageManager: holds the package manager API.
package com.huawei.hsf.pm.api;

public final class HwPackageManager {
    public static final PackageManagerApi API = new PackageManagerApi();

    private HwPackageManager() {
    }
}
