package com.huawei.reader.common.account.impl.hmslogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.reader.common.account.IGetRealNameCallback;
import com.huawei.reader.common.account.ILogin;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.LoginStatus;
import com.huawei.reader.common.account.dispatch.LoginDispatchUtils;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.account.model.RealNameInfo;

/**
 * HUAWEI ID login through HMS Core (LoginManager's default handler, one per request). A login
 * connects a HuaweiApiClient; HmsConnectCallback hears the outcome: a failed connection is
 * reported as the login result (or retried in the foreground, or resolved by the user), a made
 * connection comes back to onHmsConnected.
 *
 * <p>The account kit's sign-in API is not part of this build, so a made connection, and a sign-in
 * page that returns, are reported as failed logins; an account already logged in is reported as
 * such without connecting. Real-name queries are not supported by HMS login and answer with the
 * failure code.
 */
public class HmsLogin implements ILogin {
    private static final String TAG = "ReaderCommon_Login_HmsLogin";

    /**
     * RealNameInfo code for a query that could not be made (as HwidLogin's VERIFY_CHECK_FAIL).
     */
    private static final int REAL_NAME_CHECK_FAIL = -1;

    private final Object lock = new Object();

    private HuaweiApiClient apiClient;

    private HmsConnectCallback connectCallback;

    private LoginRequest loginRequest;

    /**
     * Id of the current request, sent with every result so listeners can match it; empty before
     * any request.
     */
    public String getLoginReqId() {
        LoginRequest request = loginRequest;
        return request == null || request.getLoginReqId() == null ? "" : request.getLoginReqId();
    }

    @Override
    public void login(LoginRequest request) {
        Logger.i(TAG, "login()");
        this.loginRequest = request;
        connect(request == null ? null : request.getActivity());
    }

    @Override
    public void autoLogin(LoginRequest request) {
        Logger.i(TAG, "autoLogin()");
        this.loginRequest = request;
        if (checkAccountState()) {
            notifyResult(LoginResponse.LoginResultCode.SUCCEED.getResultCode(), "has login");
            return;
        }
        // Silent: no activity, so no page is shown.
        connect(null);
    }

    @Override
    public void updateAccountData(LoginRequest request) {
        Logger.i(TAG, "updateAccountData()");
        this.loginRequest = request;
        connect(null);
    }

    @Override
    public boolean checkAccountState() {
        IAccountInfo accountInfo = LoginManager.getInstance().getAccountInfo();
        return accountInfo != null && accountInfo.getLoginStatus() == LoginStatus.LOGIN_SUCCEED;
    }

    private void connect(Activity activity) {
        if (!NetworkStartup.isNetworkConn()) {
            Logger.w(TAG, "connect: network not connected");
            notifyResult(LoginResponse.LoginResultCode.NET_ERROR.getResultCode(),
                LoginResponse.LoginResultCode.NET_ERROR.getDesc());
            return;
        }
        synchronized (lock) {
            disconnect();
            Context context = activity != null ? activity : AppContext.getContext();
            connectCallback = new HmsConnectCallback(this, activity);
            apiClient = new HuaweiApiClient.Builder(context)
                .addConnectionCallbacks(connectCallback)
                .addOnConnectionFailedListener(connectCallback)
                .build();
            apiClient.connect(activity);
        }
    }

    /**
     * Connects again in the foreground, after HMS Core asked for it (HmsConnectCallback).
     */
    public void connectForeground() {
        synchronized (lock) {
            if (apiClient != null) {
                apiClient.connectForeground();
            } else {
                Logger.w(TAG, "connectForeground: no client");
            }
        }
    }

    /**
     * HMS Core is connected: the HUAWEI ID sign-in would start here.
     */
    public void onHmsConnected(Activity activity) {
        Logger.w(TAG, "onHmsConnected: HUAWEI ID sign-in is not available in this build");
        notifyResult(LoginResponse.LoginResultCode.FAILED.getResultCode(), "sign in api not available");
    }

    @Override
    public void onLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "onLoginActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (requestCode == RequestCode.REQUEST_HMS_RESOLVE_ERROR.getCode() && resultCode == Activity.RESULT_OK) {
            // The user resolved the HMS Core problem: connect again.
            connect(activity);
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            notifyResult(LoginResponse.LoginResultCode.USER_CANCEL.getResultCode(),
                LoginResponse.LoginResultCode.USER_CANCEL.getDesc());
        } else {
            notifyResult(LoginResponse.LoginResultCode.FAILED.getResultCode(), "sign in result not readable");
        }
    }

    @Override
    public void getRealNameInfo(Context context, IGetRealNameCallback callback) {
        Logger.w(TAG, "getRealNameInfo is not supported by HMS login");
        if (callback != null) {
            callback.onFinish(RealNameInfo.build(REAL_NAME_CHECK_FAIL));
        }
    }

    @Override
    public void getRealNameVerifyIntent(Context context, int requestCode, IGetRealNameCallback callback) {
        Logger.w(TAG, "getRealNameVerifyIntent is not supported by HMS login");
        if (callback != null) {
            callback.onFinish(RealNameInfo.build(REAL_NAME_CHECK_FAIL));
        }
    }

    @Override
    public void release() {
        Logger.i(TAG, "release()");
        synchronized (lock) {
            disconnect();
        }
    }

    private void disconnect() {
        if (connectCallback != null) {
            connectCallback.setActivity(null);
            connectCallback = null;
        }
        if (apiClient != null) {
            apiClient.disconnect();
            apiClient = null;
        }
    }

    private void notifyResult(String resultCode, String resultDesc) {
        LoginDispatchUtils.loginNotify(resultCode, resultDesc, getLoginReqId());
    }
}
