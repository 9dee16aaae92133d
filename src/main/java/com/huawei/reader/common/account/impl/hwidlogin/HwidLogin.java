/*
 * Drives sign-in with the device's Huawei ID through the cloud account service, and answers
 * real-name verification queries against the account stored after login. startLogin packs the
 * channel, auth and AIDL flags into a Bundle and hands a HwidLoginHandler to CloudAccountManager.
 * That handler later feeds the signed-in CloudAccount back through setCloudAccount and
 * updateAccountData. Both real-name methods need that CloudAccount, so until a login has stored
 * one they report failure codes at once. Every real-name result reaches the caller through
 * notifyRealNameResult, which drops it when the callback is null.
 */
package com.huawei.reader.common.account.impl.hwidlogin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.IntentResultHandler;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SafeBundleUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.reader.common.account.IGetRealNameCallback;
import com.huawei.reader.common.account.ILogin;
import com.huawei.reader.common.account.LoginConfig;
import com.huawei.reader.common.account.LoginLogHelper;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.LoginStatus;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.RealNameInfo;

/**
 * Login
 *
 */
public class HwidLogin implements ILogin {

    /**
     * Real-name result code used when no account is stored or the account service reports an error
     * while fetching real-name info.
     */
    public static final int VERIFY_CHECK_FAIL = -1;

    public static final int VERIFY_RESULT_NO = 0;

    public static final int VERIFY_RESULT_YES = 1;

    /**
     * Result code for a verify Intent that was obtained. The failure cases use offsets from it:
     * 1001 when no account is stored and 1002 when the service returns an error.
     */
    public static final int GET_VERIFY_INTENT_SUCCESS_BY_REQUEST = 1003;

    /**
     * Set by setCloudAccount after a successful AIDL login. It is null before that, which makes
     * both real-name methods fail at once.
     */
    public CloudAccount cloudAccount;

    /**
     * Receives the same CloudAccount as this class and refreshes account data when
     * updateAccountData is called. The null checks below guard this public field.
     */
    public AccountSyncer accountSyncer = new AccountSyncer();

    /**
     * True only when a login time is recorded and at least the configured check period has passed
     * since it. For example, with a period of 3600000 ms and a login 4000000 ms ago it returns
     * true. A login time of 0, as in a fresh AccountInfo, never counts as due.
     */
    private boolean isAccountCheckDue() {
        long curTime = System.currentTimeMillis();
        long accountLoginTime = LoginManager.getInstance().getHwIdAccountInfo().getLoginTime();
        return (accountLoginTime > 0 && curTime - accountLoginTime >= LoginConfig.getInstance().getCheckSTPeriod());
    }

    @Override
    public void autoLogin(LoginRequest request) {
        // Silent login (isNeedAuth false) is tried only when the system already holds a Huawei ID
        // account, or when the request's params map the real-name key to that same string.
        // Otherwise nothing starts and no result is dispatched.
        if (hasLocalAccount(request.getActivity()) || (request.getReqParams() != null
            && "hwid_login_real_name".equals(request.getReqParams().get("hwid_login_real_name")))) {
            startLogin(request.getActivity(), 90000203, false, true, request.getTag());
        }
    }

    @Override
    public boolean checkAccountState() {
        Logger.i("ReaderCommon_Login_HwidLogin", "checkAccountState");
        // Valid only while the stored status is LOGIN_SUCCEED and the login is not yet due for a
        // recheck, so a successful login older than the check period returns false.
        return LoginManager.getInstance().getHwIdAccountInfo().getLoginStatus() == LoginStatus.LOGIN_SUCCEED
            && !isAccountCheckDue();
    }

    @Override
    public void getRealNameInfo(Context context, final IGetRealNameCallback callback) {
        if (cloudAccount == null) {
            Logger.w("ReaderCommon_Login_HwidLogin", "cloudAccount is null, fail to get real nameInfo");
            notifyRealNameResult(RealNameInfo.build(VERIFY_CHECK_FAIL), callback);
            return;
        }

        cloudAccount.getRealNameInfo(context, new CloudRequestHandler() {
            @Override
            public void onError(ErrorStatus error) {
                Logger.w("ReaderCommon_Login_HwidLogin", "realNameVerify get real nameInfo failed and errorCode : "
                    + (error != null ? error.getErrorCode() : VERIFY_CHECK_FAIL));

                dispatchRealNameInfo(HwidLogin.this, RealNameInfo.build(VERIFY_CHECK_FAIL), callback);
            }

            @Override
            public void onFinish(Bundle bundle) {
                // Missing keys default to "0", so a bundle lacking both flags falls through to
                // VERIFY_RESULT_NO.
                String mobileVerifyFlag = SafeBundleUtils.getString(bundle, "mobileVerfiyFlag",
                    VERIFY_RESULT_NO + "");

                String idVerifyFlag = SafeBundleUtils.getString(bundle, "idVerifyFlag",
                    VERIFY_RESULT_NO + "");

                Logger.i("ReaderCommon_Login_HwidLogin",
                    "realNameVerify getRealNameInfo onSuccess and mobileVerifyFlag : " + mobileVerifyFlag
                        + ", idVerifyFlag : " + idVerifyFlag);

                // A match on either flag yields VERIFY_RESULT_YES; anything else yields
                // VERIFY_RESULT_NO.
                if (StringUtils.isEqual((VERIFY_RESULT_YES + ""), mobileVerifyFlag) || StringUtils
                    .isEqual((VERIFY_RESULT_YES + 1) + "", idVerifyFlag)) {
                    dispatchRealNameInfo(HwidLogin.this, RealNameInfo.build(VERIFY_RESULT_YES), callback);
                } else {
                    dispatchRealNameInfo(HwidLogin.this, RealNameInfo.build(VERIFY_RESULT_NO), callback);
                }
            }
        });
    }

    @Override
    public void getRealNameVerifyIntent(Context context, int requestCode, final IGetRealNameCallback callback) {
        if (cloudAccount == null) {
            Logger.w("ReaderCommon_Login_HwidLogin", "cloudAccount is null,fail to getRealNameVerifyIntent");
            notifyRealNameResult(RealNameInfo.build(GET_VERIFY_INTENT_SUCCESS_BY_REQUEST - 2), callback);
            return;
        }

        cloudAccount.getRealNameVerifyIntent(context, requestCode, new IntentResultHandler() {
            @Override
            public void onError(ErrorStatus errorStatus) {
                Logger.w("ReaderCommon_Login_HwidLogin",
                    "realNameVerify getRealNameVerifyIntent failed and errorCode : " + errorStatus.getErrorCode());

                dispatchRealNameInfo(HwidLogin.this, RealNameInfo.build(GET_VERIFY_INTENT_SUCCESS_BY_REQUEST - 1),
                    callback);
            }

            @Override
            public void onFinish(Intent intent) {
                Logger.i("ReaderCommon_Login_HwidLogin", "realNameVerify getRealNameVerifyIntent success.");
                // The Intent rides on the result so the caller can launch the verify screen
                // itself, using the request code it passed in.
                dispatchRealNameInfo(HwidLogin.this,
                    RealNameInfo.build(GET_VERIFY_INTENT_SUCCESS_BY_REQUEST).setIntent(intent), callback);
            }
        });
    }

    @Override
    public void login(LoginRequest request) {
        // Unlike autoLogin, this always starts a login and asks for authorization.
        startLogin(request.getActivity(), 90000203, true, true, request.getTag());
    }

    @Override
    public void onLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void release() {

    }

    /**
     * setCloudAccount
     *
     * @param account CloudAccount
     */
    public void setCloudAccount(CloudAccount account) {
        // The syncer gets the account before the field is set; a null account is passed through
        // unchanged.
        if (accountSyncer != null) {
            accountSyncer.setCloudAccount(account);
        }

        this.cloudAccount = account;
    }

    /**
     * The request argument is not read; only the syncer's refresh runs.
     */
    @Override
    public void updateAccountData(LoginRequest request) {
        if (accountSyncer != null) {
            accountSyncer.updateAccountData();
        }
    }

    /**
     * startLogin
     *
     * @param context    Context
     * @param loginChannel loginChannel
     * @param isNeedAuth isNeedAuth
     * @param loginByAidl loginByAidl
     * @param timeTag timeTag
     */
    public void startLogin(Context context, int loginChannel, boolean isNeedAuth, boolean loginByAidl, String timeTag) {
        // A null context ends here without any login result being dispatched, so a caller waiting
        // on a result gets none.
        if (context == null) {
            return;
        }
        Bundle performBundle = new Bundle();
        performBundle.putBoolean("needAuth", isNeedAuth);
        performBundle.putInt("loginChannel", loginChannel);
        performBundle.putBoolean("AIDL", loginByAidl);
        // The handler keeps the same channel, flags and tag, so a retry from the handler repeats
        // this call with only the AIDL flag changed.
        CloudAccountManager.getAccountsByType(context, context.getPackageName(), performBundle,
            new HwidLoginHandler(loginChannel, isNeedAuth, loginByAidl, this, timeTag));

        // The OM101 log event starts after the request is issued, whatever the request's outcome.
        LoginLogHelper.getInstance().startOM101Event();
    }

    /**
     * Asks the system AccountManager for accounts of the Huawei ID type. Any exception, a null
     * manager or an empty array gives false.
     */
    private boolean hasLocalAccount(Context context) {
        try {
            AccountManager systemAccountManager = AccountManager.get(context);

            if (systemAccountManager == null) {
                Logger.i("ReaderCommon_Login_HwidLogin", "systemAccountManager is null");
                return false;
            }

            Account accounts[] = systemAccountManager.getAccountsByType("com.huawei.hwid");
            if (accounts.length == 0) {
                Logger.i("ReaderCommon_Login_HwidLogin", "accounts length is 0");
                return false;
            } else {
                Logger.i("ReaderCommon_Login_HwidLogin", "local has Account");
                return true;
            }
        } catch (Exception e) {
            Logger.e("ReaderCommon_Login_HwidLogin", "hwIdHasLogin: Get login status failed.");
            return false;
        }
    }

    private void notifyRealNameResult(RealNameInfo realNameInfo, IGetRealNameCallback callback) {
        if (callback != null) {
            callback.onFinish(realNameInfo);
        }
    }

    /**
     * Static bridge that the anonymous request handlers above use, through HwidLogin.this, to
     * reach the private notify method.
     */
    public static void dispatchRealNameInfo(HwidLogin mHwidLogin, RealNameInfo realNameInfo,
        IGetRealNameCallback callback) {
        mHwidLogin.notifyRealNameResult(realNameInfo, callback);
    }

}
