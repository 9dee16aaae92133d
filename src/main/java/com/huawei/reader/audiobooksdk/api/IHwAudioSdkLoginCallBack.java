package com.huawei.reader.audiobooksdk.api;

import unnamed.LoginCallback;

/**
 * The audio book SDK's sign-in result: LoginCallback under the name that its callers use.
 */
public interface IHwAudioSdkLoginCallBack extends LoginCallback {
}
