// Stand-in for the HMS TSS SDK bean GetDeviceIdRequ: a request for the device id.
package com.huawei.hms.support.api.entity.tss;

public class GetDeviceIdRequ {
    private String appId;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
}
