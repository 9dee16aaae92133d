package com.huawei.reader.audiobooksdk.api;

import com.huawei.login.HWAccountInfo;

/**
 * Result of an AudioBookSdk login: the HUAWEI ID account (null when the login failed), the result
 * code (0 success, 1001 cancelled by the user, other values failures) and its message.
 */
public interface IHwAudioSdkLoginCallBack {
    void loginResult(HWAccountInfo accountInfo, int errorCode, String errorMsg);
}
