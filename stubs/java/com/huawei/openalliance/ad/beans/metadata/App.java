// Stand-in for the PPS ads SDK bean App: an installed app (package and version).
package com.huawei.openalliance.ad.beans.metadata;

public class App implements java.io.Serializable {
    private String pkgname;
    private String version;

    public String getPkgname() { return pkgname; }
    public void setPkgname(String pkgname) { this.pkgname = pkgname; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
