// Stand-in for the HMS GRS interface IQueryUrlCallBack: the URL of one service key, or why there is none.
package com.huawei.hms.framework.network.grs;

public interface IQueryUrlCallBack {
    void onCallBackSuccess(String url);

    void onCallBackFail(int errorCode);
}
