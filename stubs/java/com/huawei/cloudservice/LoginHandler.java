// Stand-in for the HUAWEI ID (CloudAccount) SDK interface LoginHandler: the outcome of a login.
package com.huawei.cloudservice;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface LoginHandler {
    void onLogin(CloudAccount[] accounts, int index);

    void onLogout(CloudAccount[] accounts, int index);

    void onFinish(CloudAccount[] accounts);

    void onError(ErrorStatus errorStatus);
}
