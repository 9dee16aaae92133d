/*
 * Receives a login outcome as an open id, error code and access token.
 */
package com.huawei.hms.hwid;

public interface IApiIDResultCallback {

    public void loginResult(String openId, int errcode, String accessToken);

}
