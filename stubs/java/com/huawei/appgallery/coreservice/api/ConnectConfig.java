// Stand-in for the AppGallery core service bean ConnectConfig: which service action to bind.
package com.huawei.appgallery.coreservice.api;

public class ConnectConfig {
    private String connectServiceAction;

    public ConnectConfig() {
    }

    public ConnectConfig(String connectServiceAction) {
        this.connectServiceAction = connectServiceAction;
    }

    public String getConnectServiceAction() { return connectServiceAction; }
    public void setConnectServiceAction(String connectServiceAction) { this.connectServiceAction = connectServiceAction; }
}
