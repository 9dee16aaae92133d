// Stand-in for the HMS Ads consent SDK bean App: the app whose package name keys the consent state.
package com.huawei.hms.ads.consent.bean;

public class App {
    private final String pkgname;

    public App(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getPkgname__() {
        return pkgname;
    }
}
