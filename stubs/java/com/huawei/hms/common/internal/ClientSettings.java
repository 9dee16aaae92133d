// Stand-in for the HMS Core class ClientSettings: the calling package and app id of a client.
package com.huawei.hms.common.internal;

public class ClientSettings {
    private final String clientPackageName;

    private final String appID;

    public ClientSettings(String clientPackageName, String appID) {
        this.clientPackageName = clientPackageName;
        this.appID = appID;
    }

    public String getClientPackageName() {
        return clientPackageName;
    }

    public String getAppID() {
        return appID;
    }
}
