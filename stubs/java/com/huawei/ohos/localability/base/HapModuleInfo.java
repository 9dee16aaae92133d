// Stand-in for the HarmonyOS class HapModuleInfo: one HAP module of a bundle.
package com.huawei.ohos.localability.base;

public class HapModuleInfo {
    private String moduleName;
    private String bundleName;

    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public String getBundleName() { return bundleName; }
    public void setBundleName(String bundleName) { this.bundleName = bundleName; }
}
