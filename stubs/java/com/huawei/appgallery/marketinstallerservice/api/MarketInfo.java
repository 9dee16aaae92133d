// Stand-in for the AppGallery market installer SDK bean MarketInfo: the store app's package facts (package, version, download url, size, hash).
package com.huawei.appgallery.marketinstallerservice.api;

public class MarketInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String appName;
    private String pkgName;
    private int versionCode;
    private String downUrl;
    private long size;
    private String sha256;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPkgName() { return pkgName; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getDownUrl() { return downUrl; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getSha256() { return sha256; }
    public void setSha256(String sha256) { this.sha256 = sha256; }
}
