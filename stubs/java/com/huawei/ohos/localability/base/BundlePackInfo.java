// Stand-in for the HarmonyOS class BundlePackInfo: the packaging facts of a bundle.
package com.huawei.ohos.localability.base;

public class BundlePackInfo {
    private String bundleName;

    public String getBundleName() { return bundleName; }
    public void setBundleName(String bundleName) { this.bundleName = bundleName; }
}
