// Stand-in for the PPS ads SDK bean MetaData: the metadata of an ad content (title, description, app).
package com.huawei.openalliance.ad.beans.metadata;

public class MetaData implements java.io.Serializable {
    private String title;
    private String description;
    private ApkInfo apkInfo;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public ApkInfo getApkInfo() { return apkInfo; }
    public void setApkInfo(ApkInfo apkInfo) { this.apkInfo = apkInfo; }
}
