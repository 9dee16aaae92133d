/*
 * Turns a HWID_LOGIN login result into a real-name information request. On completion it first
 * unregisters itself from LoginNotifierManager, so later logins do not reach it. On a successful
 * result it asks LoginManager for real-name info, passes along the held callback and marks
 * verification as in progress. On any other result it reports RealNameInfo.build(-1) straight to
 * that callback.
 */
package com.huawei.reader.content.callback.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.common.account.IGetRealNameCallback;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.LoginType;
import com.huawei.reader.common.account.dispatch.ILoginCallback;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.account.model.RealNameInfo;
import com.huawei.reader.common.account.dispatch.LoginNotifierManager;

import unnamed.RealNameVerifyHelper;

public class RealNameHwIDLoginCallBack implements ILoginCallback {
    private static final String TAG = "Content_realNameVerify_RealNameHwIDLoginCallBack";

    public IGetRealNameCallback realNameCallback;

    public RealNameHwIDLoginCallBack(@NonNull IGetRealNameCallback callback) {
        realNameCallback = callback;
    }

    @Override
    public void loginComplete(LoginResponse response) {
        // 解除监听
        LoginNotifierManager.getInstance().unregister(LoginType.HWID_LOGIN, this);

        Logger.i(TAG, "HwIDLogin loginComplete");
        // The comparison calls equals on the SUCCEED code string, so a null response code takes
        // the failure branch instead of throwing.
        if (LoginResponse.LoginResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
            Logger.i(TAG, "HwIDLogin response.getResultCode() = " + response.getResultCode());
            LoginManager.getInstance().getRealNameInfo(LoginType.HWID_LOGIN, AppContext.getContext(), realNameCallback);

            // 处于实名认证中
            RealNameVerifyHelper.getInstance().setVerifying(true);
        } else {
            Logger.w(TAG, "HwIDLogin failed");
            realNameCallback.onFinish(RealNameInfo.build(-1));
        }
    }
}
