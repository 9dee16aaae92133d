// Stand-in for the EMUI framework class PackageManagerEx: no EMUI hardware features exist here.
package com.huawei.android.app;

public final class PackageManagerEx {
    private PackageManagerEx() {
    }

    public static boolean hasHwSystemFeature(String feature) {
        return false;
    }
}
