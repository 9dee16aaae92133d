// Stand-in for the PPS ads SDK bean AppCollection: app usage data the SDK would collect; nothing is collected here.
package com.huawei.openalliance.ad.beans.metadata;

public class AppCollection implements java.io.Serializable {
    private String pkgName;

    public String getPkgName() { return pkgName; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
}
