// Stand-in for the AppGallery market installer SDK bean BaseParamSpec: where to ask for the store app (server url, subsystem, store package).
package com.huawei.appgallery.marketinstallerservice.api;

public class BaseParamSpec {
    private String serverUrl;
    private String subsystem;
    private String marketPkg;

    public String getServerUrl() { return serverUrl; }
    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
    public String getSubsystem() { return subsystem; }
    public void setSubsystem(String subsystem) { this.subsystem = subsystem; }
    public String getMarketPkg() { return marketPkg; }
    public void setMarketPkg(String marketPkg) { this.marketPkg = marketPkg; }
}
