/*
 * Login result callback; LOGIN_COMPLETE holds the name of its single method, loginComplete, which
 * takes the LoginResponse built from the result code, description and account info.
 */
package com.huawei.reader.common.account.dispatch;

import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.dispatch.IDispatchCallback;

/**
 * 登录结果观察者，通知包括
 * 登录成功；
 * 取消登录；
 * 登录失败；
 *
 */
public interface ILoginCallback extends IDispatchCallback {
    String LOGIN_COMPLETE = "loginComplete";

    void loginComplete(LoginResponse loginResponse);
}
