// Stand-in for the HMS network kit class RequestExtraInfo: facts recorded while a request ran.
package com.huawei.hms.framework.network.restclient.hwhttp;

import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;

public class RequestExtraInfo {
    private volatile RequestFinishedInfo requestFinishedInfo;

    public RequestFinishedInfo getRequestFinishedInfo() {
        return requestFinishedInfo;
    }

    public void setRequestFinishedInfo(RequestFinishedInfo info) {
        this.requestFinishedInfo = info;
    }
}
