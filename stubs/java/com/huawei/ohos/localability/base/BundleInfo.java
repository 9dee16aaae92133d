// Stand-in for the HarmonyOS class BundleInfo: an installed HarmonyOS bundle (none exist on Android).
package com.huawei.ohos.localability.base;

public class BundleInfo {
    private final String name;
    private final int versionCode;
    private final String versionName;

    public BundleInfo(e parcel) {
        this.name = parcel == null ? null : parcel.bundleName;
        this.versionCode = parcel == null ? 0 : parcel.versionCode;
        this.versionName = parcel == null ? null : parcel.versionName;
    }

    public String getName() { return name; }
    public int getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
}
