// Stand-in for the HMS Core class SubAppInfo: the sub-app id a client calls for.
package com.huawei.hms.support.api.client;

public class SubAppInfo {
    private final String subAppID;

    public SubAppInfo(String subAppID) {
        this.subAppID = subAppID;
    }

    public String getSubAppID() {
        return subAppID;
    }
}
