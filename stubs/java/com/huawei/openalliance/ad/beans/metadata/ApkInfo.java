// Stand-in for the PPS ads SDK bean ApkInfo: the app an ad advertises.
package com.huawei.openalliance.ad.beans.metadata;

public class ApkInfo implements java.io.Serializable {
    private String packageName;
    private String activityName;
    private String versionCode;
    private String url;

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }
    public String getVersionCode() { return versionCode; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
