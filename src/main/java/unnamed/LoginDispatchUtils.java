/*
 * Keeps the shared request config from HrRequestSdk in step with the login state and tells the
 * rest of the app about login, logout and refresh. Each notify path first writes the account
 * fields into the config, or clears them from it. It then posts or forwards the event, so
 * listeners that send requests see the new identity. loginNotify also marks failed logins on the
 * current account info, hands a built response to LoginManager's login callback and can send an
 * OM100 event.
 */
package unnamed;

import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.LoginStatus;
import com.huawei.reader.common.account.constant.LoginType;

public class LoginDispatchUtils {
    private static final String TAG = "ReaderCommon_Login_LoginDispatchUtils";

    /**
     * 更新全局公共请求CommonRequestConfig
     *
     * @param accountInfo AccountInfo
     */
    public static void updateCommonRequestConfig(IAccountInfo accountInfo) {
        // Without the shared config there is nothing to update, so the method logs and returns
        // without touching any state.
        RequestConfig3 commonRequestConfig = HrRequestSdk.getCommonRequestConfig();
        if (commonRequestConfig == null) {
            AppLog.e(TAG, "updateCommonRequestConfig, CommonRequestConfig is null. this should never happen.");
            return;
        }

        if (accountInfo != null) {
            AppLog.i(TAG, "updateCommonRequestConfig, update CommonRequestConfig with accountInfo");
            commonRequestConfig.setAccessToken(accountInfo.getAccessToken());
            String userId = accountInfo.getHwUid();
            if (StringUtils.isBlank(userId)) {
                AppLog.e(TAG, "updateCommonRequestConfig, user login,but userId is null or blank");
            }
            // A blank user ID is stored as null, so an ID of "  " from the account becomes null
            // rather than a whitespace ID.
            commonRequestConfig.setUserId(StringUtils.isNotBlank(userId) ? userId : null);
            commonRequestConfig.setUpDeviceType(accountInfo.getDeviceType());
            commonRequestConfig.setUpDeviceId(accountInfo.getDeviceId());
            commonRequestConfig.setCountryCode(accountInfo.getCountry());
            commonRequestConfig.setLoginUserName(accountInfo.getNickName());

        } else {
            AppLog.i(TAG, "updateCommonRequestConfig, clear accountInfo of CommonRequestConfig");
            // Clearing sets the access token to an empty string and the other fields to null. The
            // country code is not set here, so it keeps its last value.
            commonRequestConfig.setAccessToken("");
            commonRequestConfig.setUserId(null);
            commonRequestConfig.setUpDeviceType(null);
            commonRequestConfig.setUpDeviceId(null);
            commonRequestConfig.setLoginUserName(null);
        }
    }

    public static void clearCommonRequestConfig() {
        updateCommonRequestConfig(null);
    }

    /**
     * 执行登录后续操作
     *
     * @param resultCode 错误码
     * @param resultDesc 错误描述
     * @param isRealName 是否上报OM100登录事件
     * @param uuid       透传给登录回调的标识
     */
    public static void loginNotify(String resultCode, String resultDesc, boolean isRealName, String uuid) {
        // Delegates with the login type that is the only one whose result updates the shared
        // config.
        loginNotify(LoginType.HMS_LOGIN, resultCode, resultDesc, isRealName, uuid);
    }

    /**
     * 执行退出HwId后，通知相关业务完成退出后续操作结果
     */
    public static void onLogoutNotify() {
        AppLog.i(TAG, "onLogoutNotify() start");
        // The config is cleared before onLogout is posted, so subscribers already see no user.
        updateCommonRequestConfig(null);
        CallbackInfo callbackInfo = new CallbackInfo.Builder().setMethodName("onLogout").build();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).post(callbackInfo);
    }

    /**
     * 执行刷新HwId后，通知相关业务完成刷新后续操作结果
     */
    public static void onRefreshNotify() {
        AppLog.i(TAG, "onRefreshNotify() starts");
        // Reloads the account fields from LoginManager, so the refreshed token is in the config
        // before onRefresh is posted.
        updateCommonRequestConfig(LoginManager.getInstance().getAccountInfo());
        CallbackInfo callbackInfo = new CallbackInfo.Builder().setMethodName("onRefresh").build();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).post(callbackInfo);
    }

    /**
     * 执行登录后续操作
     *
     * @param type       登录类型
     * @param resultCode 错误码
     * @param resultDesc 错误描述
     * @param isRealName 是否上报OM100登录事件
     * @param uuid       透传给登录回调的标识
     */
    public static void loginNotify(LoginType type, String resultCode, String resultDesc, boolean isRealName,
        String uuid) {
        AppLog.i(TAG, "loginNotify resultCode: " + resultCode + " desc " + resultDesc);
        // Only this login type changes the shared config. For any other type, the config is left
        // as it was.
        if (type == LoginType.HMS_LOGIN) {
            if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(resultCode)) {
                updateCommonRequestConfig(LoginManager.getInstance().getAccountInfo()); // 更新CommonRequestConfig中的AccountInfo
                // 登录成功后查询青少年模式状态
                PersonalizedHelper.getInstance().isKidMode();
            } else {
                updateCommonRequestConfig(null); // 清除CommonRequestConfig中的AccountInfo
            }
        }

        // Any result code other than success or not-logged-in marks the current account as
        // LOGIN_FAILED before the response is built, so the callback sees that status.
        if (!StringUtils.isEqual(resultCode, LoginResponse.ResultCode.NO_LOGGED.getResultCode())
            && !StringUtils.isEqual(resultCode, LoginResponse.ResultCode.SUCCEED.getResultCode())) {
            LoginManager.getInstance().getAccountInfo().setLoginStatus(LoginStatus.LOGIN_FAILED);
        }

        com.huawei.reader.common.account.model.LoginResponse loginResponse =
            new com.huawei.reader.common.account.model.LoginResponse.Builder()
            .setResultCode(resultCode)
            .setResultDesc(resultDesc)
            .setAccountInfo(LoginManager.getInstance().getAccountInfo())
            .build();

        // The uuid is passed through unchanged to the login callback.
        LoginManager.getInstance().onLoginCallback(type, loginResponse, uuid);

        if (isRealName) {
            // The interface type defaults to IF_TYPE_IF2 and switches to IF_TYPE_IF1 for just one
            // login type.
            LoginLogHelper2.IfType ifType = LoginLogHelper2.IfType.IF_TYPE_IF2;
            if (LoginType.HWID_LOGIN == type) {
                ifType = LoginLogHelper2.IfType.IF_TYPE_IF1;
            }
            LoginLogHelper2.getInstance().sendOM100Event(resultCode, ifType);
        }
    }
}
