// Stand-in for the PPS ads SDK bean PPSAbilityDataContent: the feature ability an ad points to (parsed from JSON).
package com.huawei.openalliance.ad.fadata;

public class PPSAbilityDataContent implements java.io.Serializable {
    private String appId;
    private String packageName;
    private String bundleName;
    private String moduleName;
    private String abilityName;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getBundleName() { return bundleName; }
    public void setBundleName(String bundleName) { this.bundleName = bundleName; }
    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public String getAbilityName() { return abilityName; }
    public void setAbilityName(String abilityName) { this.abilityName = abilityName; }
}
