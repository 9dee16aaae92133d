// Stand-in for the FAQ/feedback SDK interface SdkListener: told how starting the SDK went and when a parameter (such as the access token) is bad.
package com.huawei.phoneservice.faq.base.util;

public interface SdkListener {
    void onSdkInit(int result, int errorCode, String msg);

    boolean haveSdkErr(String key);

    void onSdkErr(String key, String msg);
}
