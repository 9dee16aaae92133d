/*
 * Receives the outcome of the account lookup started by HwidLogin.startLogin and turns it into a
 * login result for LoginDispatchUtils. On an AIDL success it picks the indexed CloudAccount,
 * stores it in both HwidLogin and LoginManager, refreshes account data and then reports SUCCEED.
 * Certain errors over AIDL, and any onLogin without AIDL, start the lookup again with the AIDL
 * flag flipped. That new request then reports its own outcome.
 */
package com.huawei.reader.common.account.impl.hwidlogin;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.reader.common.account.LoginConfig;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.dispatch.LoginDispatchUtils;
import com.huawei.reader.common.account.model.AccountInfo;
import com.huawei.reader.common.account.model.AccountInfoConvert;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.LoginResponse.LoginResultCode;

public class HwidLoginHandler implements LoginHandler {
    private static final String TAG = "ReaderCommon_Login_HwidLoginHandler";

    public static final String REAL_NAME_VERIFY_HWID_LOGIN_TAG = "real_name_verify_HwIdLogin";

    /**
     * These fields copy startLogin's arguments so that a retried login repeats them unchanged.
     */
    public int mLoginChannel;

    public boolean mIsNeedAuth;

    public boolean mLoginByAidl;

    /**
     * Compared with REAL_NAME_VERIFY_HWID_LOGIN_TAG to decide whether an AIDL error is reported
     * instead of retried.
     */
    public String msgTag;

    public HwidLogin hwidLogin;

    public HwidLoginHandler(int loginChannel, boolean isNeedAuth, boolean loginByAidl, HwidLogin instance, String timeTag) {
        this.mLoginChannel = loginChannel;
        this.mIsNeedAuth = isNeedAuth;
        this.mLoginByAidl = loginByAidl;
        msgTag = timeTag;
        hwidLogin = instance;
    }

    private void notifyLoginResult(String loginResultCode, String desc) {
        LoginDispatchUtils.loginHwidNotify(loginResultCode, desc);
    }

    @Override
    public void onError(ErrorStatus errorStatus) {
        // A null status is reported as FAILED, with code "9001".
        if (errorStatus == null) {
            Logger.e(TAG, "GuideLoginHandler: onError: null!");
            notifyLoginResult(LoginResultCode.FAILED.getResultCode(), "GuideLoginHandler: onError: null!");
            return;
        }
        Logger.e(TAG, "errorCode " + errorStatus.getErrorCode());
        // Only error codes 30, 31, 39 and 40 on an AIDL request lead to a retry without AIDL.
        // Every other error, and any error on a non-AIDL request, is passed on with its numeric
        // code as the result string, so result codes are not limited to LoginResultCode values.
        if (mLoginByAidl && (errorStatus.getErrorCode() == 31
            || errorStatus.getErrorCode() == 30
            || errorStatus.getErrorCode() == 39
            || errorStatus.getErrorCode() == 40)) {
            // Requests tagged for real-name verification get the error back instead of a second
            // login attempt.
            if (StringUtils.isEqual(REAL_NAME_VERIFY_HWID_LOGIN_TAG, msgTag)) {
                Logger.w(TAG, "Login from realNameVerify " + errorStatus.getErrorCode());
                notifyLoginResult("" + errorStatus.getErrorCode(), errorStatus.getErrorReason());
                return;
            }
            hwidLogin.startLogin(LoginConfig.getInstance().getContext(), mLoginChannel, mIsNeedAuth, false, msgTag);

            // 重新发起的登录会自行通知结果
        } else {
            notifyLoginResult("" + errorStatus.getErrorCode(), errorStatus.getErrorReason());
        }
    }

    @Override
    public void onFinish(CloudAccount[] cloudAccounts) {
        Logger.i(TAG, "GuideLoginHandler: onFinish");
    }

    @Override
    public void onLogin(CloudAccount[] cloudAccounts, int index) {
        Logger.i(TAG, "GuideLoginHandler mLoginByAidl:" + mLoginByAidl);
        // A non-AIDL request that reaches onLogin is started again over AIDL, so account data is
        // only taken from an AIDL callback.
        if (mLoginByAidl) {
            handleAidlLoginData(cloudAccounts, index);
        } else {
            hwidLogin.startLogin(LoginConfig.getInstance().getContext(), mLoginChannel, mIsNeedAuth, true,
                msgTag);
        }
    }

    @Override
    public void onLogout(CloudAccount[] cloudAccounts, int index) {
        Logger.i(TAG, "GuideLoginHandler: onLogout");
    }

    private void handleAidlLoginData(CloudAccount[] cloudAccounts, int index) {
        Logger.i(TAG, "handAidlLoginData");

        // Rejects a null array, an index of -1, or an index past the end. For example, two
        // accounts with index 2 fail here.
        if (cloudAccounts == null || index == -1 || cloudAccounts.length <= index) {
            Logger.e(TAG, "onLoginError");
            notifyLoginResult(LoginResultCode.FAILED.getResultCode(),
                "handAidlLoginData accs == null || index == -1 || accs.length <= index");
            return;
        }

        // The account is stored, then data is synced, then success is reported, so listeners of
        // the result find the new account already in place.
        setCloudAccount(cloudAccounts[index]);

        updateAccountData();

        notifyLoginResult(LoginResultCode.SUCCEED.getResultCode(), LoginResultCode.SUCCEED.getDesc());
    }

    private void setCloudAccount(CloudAccount account) {
        // A null account resets the stored info to a fresh AccountInfo whose status is NONE, while
        // HwidLogin keeps its previous account.
        if (account == null) {
            Logger.i(TAG, "clear cloud account");
            LoginManager.getInstance().setHwIdAccountInfo(new AccountInfo());
        } else {
            Logger.i(TAG, "save cloud account");
            hwidLogin.setCloudAccount(account);
            LoginManager.getInstance().setHwIdAccountInfo(AccountInfoConvert.convert(account));
        }
    }

    /**
     * updateAccountData
     */
    private void updateAccountData() {
        Logger.i(TAG, "updateAccountData");
        // Passes an empty request, which HwidLogin.updateAccountData does not read.
        hwidLogin.updateAccountData(new LoginRequest.Builder().build());
    }
}
