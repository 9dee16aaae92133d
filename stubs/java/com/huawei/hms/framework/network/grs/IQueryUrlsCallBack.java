// Stand-in for the HMS GRS interface IQueryUrlsCallBack: the URLs of a service by key, or why there are none.
package com.huawei.hms.framework.network.grs;

import java.util.Map;

public interface IQueryUrlsCallBack {
    void onCallBackSuccess(Map<String, String> urls);

    void onCallBackFail(int errorCode);
}
