/*
 * Signs the user in with a Huawei ID through the HMS auth service. login and autoLogin store the
 * request and call doLogin2. doLogin2 reports success at once when the user is logged in and needs
 * no account update, and reports a network error when offline. Otherwise it either signs in
 * silently or launches interactive sign-in through SignInAgentActivity. Silent sign-in is guarded
 * by a 5-second timeout task that reports SIGN_IN_TIMEOUT; release cancels that task. Interactive
 * results come back through onLoginActivityResult to the handler created for that attempt.
 */
package unnamed;

import com.huawei.hvi.ability.util.ActivityUtils;

import com.huawei.reader.common.account.LoginManager;

import com.huawei.hmf.tasks.Task;
import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.reader.common.account.impl.hmslogin.SignInAgentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.common.account.constant.LoginStatus;

public class HmsLoginManager implements LoginProvider {
    public static final String HMS_USER_TYPE_KEY = "hms_user_type";
    private static final String TAG = "ReaderCommon_Login_HmsLogin";
    /**
     * Replaced on every getAuthService call, so it holds the service from the latest attempt.
     */
    public HuaweiIdAuthService authService;
    /**
     * Guards building the auth service and the sign-in branch of doLogin2. getAuthService takes it
     * again from inside doLogin2, which Java's reentrant monitors allow.
     */
    public final Object lock = new Object();
    /**
     * Scopes requested on every sign-in; the constructor fills them once.
     */
    public List<Scope> scopes;
    /**
     * Latest request; getLoginReqId takes its id to tag every login notification.
     */
    public LoginRequest loginRequest;
    /**
     * Created for each interactive attempt; while it is still null, activity results are dropped.
     */
    public HuaweiLoginResultHandler callback;
    /**
     * Pending silent sign-in timeout, or null when none is scheduled or it has already fired.
     */
    public CancelableTask timeoutTask;

    public HmsLoginManager() {
        initScopes();
    }

    @Override
    public void autoLogin(LoginRequest loginRequest) {
        // Silent sign-in has no activity, so the auth service is built from the application
        // context.
        loginRequest.setActivity(null);
        this.loginRequest = loginRequest;
        doLogin2(loginRequest, true);
    }

    @Override
    public boolean checkAccountState() {
        return isLoggedIn();
    }

    private HuaweiIdAuthService getAuthService(Activity activity) {
        synchronized (lock) {
            // 根据传递的参数构造HuaweiIdAuthParams对象，参数为授权参数和授权范围
            HuaweiIdAuthParamsHelper authParamsHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
            // Requests an ID token, an access token, the uid and the configured scopes.
            HuaweiIdAuthParams authParams = authParamsHelper.setIdToken().setAccessToken().setUid().setScopeList(scopes).createParams();
            // 通过调用HuaweiIdAuthManager.getService方法获取授权服务操作实例
            if (activity == null) {
                authService = HuaweiIdAuthManager.getService(AppContext.getContext(), authParams);
            } else {
                authService = HuaweiIdAuthManager.getService(activity, authParams);
            }

            // Only the listen SDK build sets a sub-app id; if that fails, the error is logged and
            // the service is still returned.
            if (DeviceUtils.isListenSDK()) {
                try {
                    authService.setSubAppId("YOUR_SUB_APP_ID");
                } catch (ApiException e) {
                    Logger.e(TAG, "getAuthService ApiException code:" + e.getStatusCode());
                }
            }

            return authService;
        }
    }

    /**
     * Returns an empty string before any request, so notifications always carry a non-null id.
     */
    public String getLoginReqId() {
        if (loginRequest != null) {
            return loginRequest.getLoginReqId();
        }
        return "";
    }

    @Override
    public void login(LoginRequest loginRequest) {
        this.loginRequest = loginRequest;
        doLogin2(loginRequest, false);
    }

    @Override
    public void onLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (callback != null) {
            callback.doHuaweiOnActivityResult(data);
        }
    }

    private void startSignIn(Intent intent, Activity activity) {
        // Without an intent or an activity the flow cannot start, so failure is reported at once.
        if (intent != null && activity != null) {
            Intent signInIntent = new Intent(activity, SignInAgentActivity.class);
            // 把用户登录权限信息放到Intent中
            signInIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // The agent activity receives the HMS sign-in intent, a request code and this
            // request's id as extras.
            signInIntent.putExtra("reqIntent", intent);
            signInIntent.putExtra("reqCode", SignInErrorCode.REQUEST_SIGN_IN_UNLOGIN.getCode());
            signInIntent.putExtra("loginReqId", getLoginReqId());
            ActivityUtils.safeStartActivity(activity, signInIntent);
        } else {
            LoginDispatchUtils.loginNotify(LoginResponse.ResultCode.FAILED.getResultCode(), "reqIntent or activity is null", true, getLoginReqId());
        }
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().getAccountInfo().getLoginStatus() == LoginStatus.LOGIN_SUCCEED;
    }

    private void clearTimerTask() {
        Logger.i(TAG, "clearTimerTask");
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    private void doLogin2(final LoginRequest loginRequest, final boolean isAutoLogin) {
        //已经登录的情况下判断是否要更新帐号信息。
        boolean isHmsLogin = isLoggedIn() && !needUpdateAccount();
        Logger.i(TAG, "doLogin(), checkLoginStatus isLogin:" + isHmsLogin + " autoLogin:" + isAutoLogin);
        // An account that is logged in but needs an update still goes through sign-in.
        if (isHmsLogin) {
            LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.SUCCEED;
            LoginDispatchUtils.loginNotify(resultCode.getResultCode(), resultCode.getDesc(), false, getLoginReqId());
            Logger.i(TAG, "doLogin(), has login return");
            return;
        }

        // Starts the OM100 log event for every attempt past the logged-in check, including
        // attempts that then fail offline.
        LoginLogHelper2.getInstance().startOM100Event(loginRequest);

        if (!NetworkUtils2.isNetworkConn()) {
            LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.NET_ERROR;
            LoginDispatchUtils.loginNotify(resultCode.getResultCode(), resultCode.getDesc(), true, getLoginReqId());
            return;
        }

        synchronized (lock) {
            if (isAutoLogin) {
                silentSignIn();
            } else {
                // A fresh handler for each interactive attempt, tagged with the request's tag, and
                // replaced before the sign-in intent is launched.
                callback = new HuaweiLoginResultHandler(this, loginRequest.getTag());
                // 拉起华为帐号登录
                AuthService authService = getAuthService(loginRequest.getActivity());
                if (authService == null) {
                    Logger.e(TAG, "authService is null");
                    LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.AUTH_SERVICE_NULL;
                    LoginDispatchUtils.loginNotify(resultCode.getResultCode(), resultCode.getDesc(), true, getLoginReqId());
                    return;
                }

                Activity activity = loginRequest.getActivity();
                startSignIn(authService.getSignInIntent(), activity);
            }
        }
    }

    /**
     * Entry point used by the scheduled timeout Runnable; it only calls onSignInTimeout.
     */
    public static void runSignInTimeout(HmsLoginManager hmsLoginManager) {
        hmsLoginManager.onSignInTimeout();
    }

    @Override
    public void release() {
        Logger.i(TAG, "release()");
        clearTimerTask();
    }

    /**
     * The base scope plus the country, age-range, wallet-query and mobile-flag scopes, in the
     * order passed to setScopeList.
     */
    private void initScopes() {
        scopes = new ArrayList<>();
        // 基础的授权范围
        scopes.add(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE);
        scopes.add(new Scope("https://www.huawei.com/auth/account/country"));
        scopes.add(new Scope("https://www.huawei.com/auth/account/age.range"));

        scopes.add(HuaweiPay.SCOPE_IAP_QUERY_WALLETINFO);
        scopes.add(new Scope("https://www.huawei.com/auth/account/mobile.flag"));
    }

    private boolean needUpdateAccount() {
        return LoginManager3.getInstance().getAccountInfo().isNeedUpdateAccount();
    }

    private void onSignInTimeout() {
        Logger.w(TAG, "scheduledTaskTimeout signIn timeout");
        LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.SIGN_IN_TIMEOUT;
        LoginDispatchUtils.loginNotify(resultCode.getResultCode(), resultCode.getDesc(), true, getLoginReqId());
        // Clearing the field stops clearTimerTask from cancelling a task that has already fired.
        timeoutTask = null;
    }

    private void silentSignIn() {
        Logger.i(TAG, "silentSignIn");
        //静默获取华为帐号账号信息
        HuaweiIdAuthService authService = getAuthService(null);
        if (authService == null) {
            Logger.e(TAG, "authService is null");
            LoginResponse.ResultCode resultCode = LoginResponse.ResultCode.AUTH_SERVICE_NULL;
            LoginDispatchUtils.loginNotify(resultCode.getResultCode(), resultCode.getDesc(), true, getLoginReqId());
            return;
        }

        Task<AuthHuaweiId> authHuaweiIdTask = authService.silentSignIn();
        // Must run before the listener is attached, because HmsSignInCallback receives timeoutTask
        // as it is at that moment.
        scheduleTimeout();
        authHuaweiIdTask.addOnCompleteListener(new HmsSignInCallback(getLoginReqId(), timeoutTask));
    }

    private void scheduleTimeout() {
        // Cancels any earlier timeout first, so at most one is pending.
        clearTimerTask();
        timeoutTask = ThreadPoolUtil.schedule(new Runnable() {
            @Override
            public void run() {
                runSignInTimeout(HmsLoginManager.this);
            }
        }, 5000L, TimeUnit.MILLISECONDS);
    }
}
