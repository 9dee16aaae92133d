/*
 * Turns login, logout and token-refresh outcomes into notifications. Each path first updates or
 * clears the shared request parameters in HRRequestSDK's CommonRequestConfig. It then either hands
 * a LoginResponse to LoginManager or posts a method-name CallbackInfo to the ACCOUNT_CHANGE
 * dispatch topic. The three short login entry points all funnel into the four-argument loginNotify
 * and differ only in login type and in whether an OM101 event goes to IF1, IF2 or nowhere. On
 * login, only the HMS path touches the request config.
 */
package com.huawei.reader.common.account.dispatch;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.reader.common.account.LoginLogHelper;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.LoginType;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.partner.qingting.QTSDKUtils;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.config.CommonRequestConfig;

/**
 * 登录调度帮助类
 *
 */
public class LoginDispatchUtils {
    public static final String TAG = "ReaderCommon_Login_LoginDispatchUtils";

    /**
     * HWID登录发送去IF1的OM101事件
     *
     * @param resultCode  登录结果
     * @param resultDesc  登录的结果原因
     */
    public static void loginHwidNotify(String resultCode, String resultDesc) {
        // The OM101 event is sent only after LoginManager has received the HWID result, and it is
        // tagged IF1.
        loginNotify(LoginType.HWID_LOGIN, resultCode, resultDesc, "");
        LoginLogHelper.getInstance().sendOM101Event(resultCode, LoginLogHelper.IfType.IF_TYPE_IF1);
    }

    /**
     * HMS登录发送去IF2的OM101事件
     *
     * @param resultCode 登录结果
     * @param resultDesc 登录的结果原因
     * @param requestId 请求id
     */
    public static void loginNotify(String resultCode, String resultDesc, String requestId) {
        // Handles an HMS result: the request config is updated before notifying, then an OM101
        // event tagged IF2 is sent.
        loginNotify(LoginType.HMS_LOGIN, resultCode, resultDesc, requestId);
        LoginLogHelper.getInstance().sendOM101Event(resultCode, LoginLogHelper.IfType.IF_TYPE_IF2);
    }

    /**
     * 登录不发送OM101事件
     *
     * @param resultCode 登录结果
     * @param resultDesc 登录的结果原因
     * @param requestId 请求id
     */
    public static void loginNotifyWithoutOm(String resultCode, String resultDesc, String requestId) {
        // Same as the three-argument loginNotify but sends no OM101 event.
        loginNotify(LoginType.HMS_LOGIN, resultCode, resultDesc, requestId);
    }

    /**
     * 账号退出登录时，通过Dispatcher进行通知并执行
     */
    public static void onLogoutNotify() {
        // Clearing runs before the post, so callbacks reacting to onLogout already see an empty
        // access token and null user fields.
        updateCommonRequestConfig(null);

        // Only the method name is set and no arguments are attached, which matches the no-argument
        // onLogout.
        CallbackInfo callbackInfo = new CallbackInfo.Builder().setMethodName(IAccountChangeCallback.ON_LOGOUT).build();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).post(callbackInfo);
    }

    /**
     * 账号刷新时，通过Dispatcher进行通知并执行
     */
    public static void onRefreshNotify() {
        // If LoginManager holds no account, updateCommonRequestConfig takes its clearing branch,
        // so a refresh with no account clears the parameters.
        IAccountInfo accountInfo = LoginManager.getInstance().getAccountInfo();
        updateCommonRequestConfig(accountInfo);

        CallbackInfo callbackInfo = new CallbackInfo.Builder().setMethodName(IAccountChangeCallback.ON_REFRESH).build();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).post(callbackInfo);
    }

    /**
     * 账号更新时，更新CommonRequestConfig。CommonRequestConfig是请求公参的管理类
     *
     * @param accountInfo 用户信息
     */
    public static void updateCommonRequestConfig(IAccountInfo accountInfo) {
        CommonRequestConfig requestParam = HRRequestSDK.getCommonRequestConfig();
        // Without a config the method only logs and returns, so no field is updated or cleared.
        if (null == requestParam) {
            Logger.e(TAG, "CommonRequestConfig is null. this should never happen.");
            return;
        }

        if (null != accountInfo) {
            Logger.i(TAG, "update CommonRequestConfig with accountInfo");
            requestParam.setAccessToken(accountInfo.getAccessToken());
            String accountInfoHwUid = accountInfo.getHwUid();
            // A blank hwUid is logged as an error, but the token and device fields are still set.
            if (StringUtils.isBlank(accountInfoHwUid)) {
                Logger.e(TAG, "user login,but userId is null or blank");
            }
            // A blank user id is stored as null rather than as text; for example, hwUid "  " gives
            // userId null.
            requestParam.setUserId(StringUtils.isNotBlank(accountInfoHwUid) ? accountInfoHwUid : null);
            requestParam.setUpDeviceType(accountInfo.getDeviceType());
            requestParam.setUpDeviceId(accountInfo.getDeviceId());
            requestParam.setLoginUserName(accountInfo.getNickName());
        } else {
            Logger.i(TAG, "clear accountInfo of CommonRequestConfig");
            // Clearing sets the access token to an empty string, while the other four fields
            // become null.
            requestParam.setAccessToken("");
            requestParam.setUserId(null);
            requestParam.setUpDeviceType(null);
            requestParam.setUpDeviceId(null);
            requestParam.setLoginUserName(null);
        }
    }

    /**
     * 通知登录结果
     *
     * @param loginType    登录方式，是hms还是hwid
     * @param resultCode   登录结果码
     * @param errorMessage 登录的结果原因
     * @param requestId    请求ID
     */
    public static void loginNotify(LoginType loginType, String resultCode, String errorMessage, String requestId) {
        Logger.i(TAG, "loginNotify resultCode: " + resultCode + " desc " + errorMessage);
        // For HWID_LOGIN the request config is left untouched and only the callback below runs.
        if (LoginType.HMS_LOGIN == loginType) {
            // Success means string equality with the SUCCEED code; any other code, including null,
            // takes the else branch and clears the account fields.
            if (LoginResponse.LoginResultCode.SUCCEED.getResultCode().equals(resultCode)) {
                updateCommonRequestConfig(LoginManager.getInstance().getAccountInfo());

                //第三方登录
                QTSDKUtils.thirdPartLogin();
            } else {
                updateCommonRequestConfig(null);
            }
        }
        // The response is built for both success and failure and carries whatever account
        // LoginManager holds at that moment.
        LoginResponse loginResponse = new LoginResponse.Builder().setResultCode(resultCode)
            .setResultDesc(errorMessage)
            .setAccountInfo(LoginManager.getInstance().getAccountInfo())
            .build();
        // Delivery is left to LoginManager.onLoginCallback, which receives the login type and
        // request id alongside the response.
        LoginManager.getInstance().onLoginCallback(loginType, loginResponse, requestId);
    }
}
