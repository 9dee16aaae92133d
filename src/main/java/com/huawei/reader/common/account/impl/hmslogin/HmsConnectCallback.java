/*
 * Receives HMS client connection events for an HmsLogin and turns them into login progress or
 * failure reports. A successful connection hands the Activity back to hmsLogin.onHmsConnected. A
 * failure leads to one of three outcomes: a retry through connectForeground, a user resolution
 * prompt scheduled on the UI thread, or a failed HMS login reported through LoginDispatchUtils.
 * The Activity is held only weakly and can be replaced or cleared with setActivity, so each use
 * rereads the reference.
 */
package com.huawei.reader.common.account.impl.hmslogin;

import android.app.Activity;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PackageUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.dispatch.LoginDispatchUtils;
import com.huawei.reader.common.account.model.LoginResponse;

import java.lang.ref.WeakReference;

/**
 * hms连接回调函数
 *
 */
public class HmsConnectCallback implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient
    .OnConnectionFailedListener {
    /**
     * HMS 发布正式版的versionCode
     */
    public static final int PUBLISHED_VERSION_CODE = 20701300;
    public static final String TAG = "ReaderCommon_Login_HmsConnectCallback";
    public static final String HMS_PACKAGE_NAME = "com.huawei.hwid";
    public HmsLogin hmsLogin;
    /**
     * Becomes null after setActivity(null); every reader checks for that before calling get.
     */
    public WeakReference<Activity> activityWeakReference;

    public HmsConnectCallback(HmsLogin hmsLogin, Activity activity) {
        this.hmsLogin = hmsLogin;
        this.activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void onConnected() {
        Logger.i(TAG, "onConnected()");
        Activity activity = null;
        if (activityWeakReference != null) {
            Logger.i(TAG, "null != activityWeakReference");
            activity = activityWeakReference.get();
        }
        // Called even when the Activity was collected or cleared, in which case null is passed.
        hmsLogin.onHmsConnected(activity);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A null result is only logged, and no login result is reported for it.
        if (connectionResult == null) {
            Logger.i(TAG, "Resolving Error ");
            return;
        }

        int errorCode = connectionResult.getErrorCode();
        Logger.e(TAG, "onConnectionFailed, ErrorCode: " + errorCode + ", ErrorMsg: ConnectionFailed.");

        Activity activity = null;
        if (activityWeakReference != null) {
            activity = activityWeakReference.get();
        }

        // Branches are checked in order. The code tested by isNecessaryCondition, with a live
        // Activity, retries in the foreground and reports nothing. A user-resolvable code with a
        // live Activity schedules resolveError and also reports failure. Anything else only
        // reports failure.
        if (isNecessaryCondition(errorCode) && activity != null) {
            Logger.e(TAG,
                "onConnectionFailed error, ErrorCode: " + errorCode + ", ErrorMsg: hmsLogin.connectForeground() executed.");
            hmsLogin.connectForeground();
        } else if (activity != null && HuaweiApiAvailability.getInstance().isUserResolvableError(errorCode)) {
            activity.runOnUiThread(new ResolveErrorRunnable(errorCode));
            // The failure is reported here regardless of what the user does in the resolve flow;
            // the code is sent as its decimal string, for example 2 becomes "2".
            loginNotify(errorCode + "", "connectionResult error");
        } else {
            loginNotify(errorCode + "", "connectionResult error");
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.i(TAG, "onConnectionSuspended, i " + cause);
        // Suspension always reports the fixed CONNECT_ERROR code, and the cause number appears
        // only in the description.
        loginNotify(LoginResponse.LoginResultCode.CONNECT_ERROR.getResultCode(),
            "connectionResult error : " + cause);
    }

    /**
     * 判断错误码是否为HMS状态异常的条件
     *
     * @param errorCode hw错误码
     * @return 是否是满足条件
     */
    private boolean isNecessaryCondition(int errorCode) {
        // All three must hold: the matching error code, a network connection, and an HMS package
        // whose versionCode is at least PUBLISHED_VERSION_CODE.
        return (errorCode == 907135700 && NetworkStartup.isNetworkConn() && PUBLISHED_VERSION_CODE <= PackageUtils
            .getVersionCode(HMS_PACKAGE_NAME));
    }

    private void loginNotify(String resultCode, String resultDesc) {
        // Reports through the HMS path of LoginDispatchUtils, which also sends an IF2 OM101 event,
        // using hmsLogin's current login request id.
        LoginDispatchUtils.loginNotify(resultCode, resultDesc, hmsLogin.getLoginReqId());
    }

    /**
     * 在UI线程调用resolveError处理可由用户解决的错误码
     */
    public class ResolveErrorRunnable implements Runnable {
        public int errorCode;

        public ResolveErrorRunnable(int code) {
            this.errorCode = code;
        }

        @Override
        public void run() {
            // The weak reference is reread at run time because the Activity may be gone by then,
            // in which case nothing is shown.
            Activity activity = null;
            if (activityWeakReference != null) {
                activity = activityWeakReference.get();
            }
            if (activity == null) {
                return;
            }
            // REQUEST_HMS_RESOLVE_ERROR's code, 4096, is the request code under which the
            // resolution result returns.
            HuaweiApiAvailability.getInstance()
                .resolveError(activity, errorCode, RequestCode.REQUEST_HMS_RESOLVE_ERROR.getCode());
        }
    }

    /**
     * Replaces the reference with a new WeakReference; null clears it, so later callbacks see no
     * Activity.
     */
    public void setActivity(Activity mActivity) {
        if (mActivity == null) {
            this.activityWeakReference = null;
        } else {
            this.activityWeakReference = new WeakReference<>(mActivity);
        }
    }
}
