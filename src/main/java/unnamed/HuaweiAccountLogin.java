/*
 * Signs in to an account through the HMS API client and reports the outcome to a LoginCallback.
 * The constructor builds the client with its scopes and relays and connects at once. A successful
 * connection reaches connectionListener through ConnectionCallbackRelay and starts a background
 * sign-in. signInResultCallback converts the signed-in id to HWAccountInfo and reports it with
 * code 0, or reports null with 1003. Connection failures report null through ConnectionFailedRelay
 * with 1002, and suspension or failures routed to the listener report 1003.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.sns.HuaweiSns;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.login.HWAccountInfo;
import com.torbedor.iReader.app.APP;

public class HuaweiAccountLogin {

    /** 华为帐号登陆接口对象*/
    public HuaweiApiClient huaweiApiClient;

    /**
     * Bridges client connection events to this login; only onConnected does work beyond reporting
     * failure, by starting the sign-in request.
     */
    public HuaweiConnectionListener connectionListener;

    public LoginCallback loginCallback;

    /**
     * Kept as fields so the same relay instances registered with the client stay reachable from
     * this object.
     */
    public ConnectionFailedRelay connectionFailedListener;

    public ConnectionCallbackRelay connectionCallbacks;

    /**
     * A successful result still reports 1003 when toAccountInfo returns null, which happens when
     * the uid or access token is empty; child accounts are serialized before the callback is told.
     */
    public ResultCallback<SignInResult> signInResultCallback =
            new ResultCallback<SignInResult>() {
                @Override
                public void onResult(SignInResult result) {
                    if (result.isSuccess()) {
                        HWAccountInfo hWAccountInfo = toAccountInfo(result.getAuthHuaweiId());
                        if (hWAccountInfo != null && hWAccountInfo.isChildAccount()) {
                            hWAccountInfo.serializeAccountInfo();
                        }
                        if (loginCallback != null) {
                            loginCallback.loginResult(hWAccountInfo, hWAccountInfo == null ? 1003 : 0, "");
                        }

                    } else {
                        if (loginCallback != null) {
                            loginCallback.loginResult(null, 1003, "");
                        }
                    }

                }
    };

    /**
     * The callback must be stored before initApiClient, since the failure relay copies its value
     * and connection starts immediately.
     */
    public HuaweiAccountLogin(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        initApiClient();
    }

    private void initApiClient() {
        connectionListener = new HuaweiConnectionListener() {
            @Override
            public void onHandleActivityResult(int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void onConnected() {
                requestSignIn();
            }

            @Override
            public void onConnectionFailed(int statusCode) {
                if (loginCallback != null) {
                    loginCallback.loginResult(null, 1003, "");
                }
            }

            @Override
            public void onConnectionSuspended(int statusCode) {
                if (loginCallback != null) {
                    loginCallback.loginResult(null, 1003, "");
                }
            }
        };
        // The relay gets the current loginCallback value, so later reassignment of the field is
        // not seen by the relay.
        connectionFailedListener = new ConnectionFailedRelay(loginCallback);
        connectionCallbacks = new ConnectionCallbackRelay(connectionListener);

        // Builds the default auth parameters with the uid requested, which toAccountInfo needs to
        // accept the result.
        HuaweiIdAuthParams mHuaweiIdAuthParams = new HuaweiIdAuthParamsHelper(
                HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setUid().createParams();
        huaweiApiClient = new HuaweiApiClient.Builder(APP.getAppContext()).addApi(HuaweiSns.API)
                .addApi(HuaweiIdAuthAPIManager.HUAWEI_OAUTH_API, mHuaweiIdAuthParams).addScope(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE)
                .addScope(new Scope("https://www.huawei.com/auth/account/country"))
                .addScope(new Scope("https://www.huawei.com/auth/account/age.range"))
                .addScope(new Scope("https://www.huawei.com/auth/account/base.profile"))
                .addScope(new Scope("https://www.huawei.com/auth/account/mobile.flag"))
                .addOnConnectionFailedListener(connectionFailedListener).addConnectionCallbacks(connectionCallbacks).build();

        huaweiApiClient.connect(null);
    }

    /**
     * Returns null when the id is null or its uid or access token is empty; an empty display name
     * is only logged and the account is still returned.
     */
    private HWAccountInfo toAccountInfo(AuthHuaweiId authHuaweiId) {
        HWAccountInfo HWAccountInfo = null;
        if (null == authHuaweiId) {
            return null;
        }
        if (!TextUtils.isEmpty(authHuaweiId.getUid())
                && !TextUtils.isEmpty(authHuaweiId.getAccessToken())) {
            HWAccountInfo = new HWAccountInfo();
            HWAccountInfo.setHeadPictureURL(authHuaweiId.getAvatarUriString());
            HWAccountInfo.setUserID(authHuaweiId.getUid());
            HWAccountInfo.setAccessToken(authHuaweiId.getAccessToken());
            HWAccountInfo.setUserName(authHuaweiId.getDisplayName());
            HWAccountInfo.setGender(authHuaweiId.getGender());
            HWAccountInfo.setLanguageCode(authHuaweiId.getServiceCountryCode());

            HWAccountInfo.setUserState(authHuaweiId.getStatus());
            HWAccountInfo.setUserValidStatus(authHuaweiId.getStatus());
            HWAccountInfo.setCountryCode(authHuaweiId.getCountryCode());
            HWAccountInfo.setAgeRange(authHuaweiId.getAgeRange());

            if (TextUtils.isEmpty(authHuaweiId.getDisplayName())) {
                LogUtils.writeLog("Hwaccount", "displayname is null ");
            }
        }
        return HWAccountInfo;
    }

    /**
     * Needs a connected client, which is why it is only called from the connection listener's
     * onConnected.
     */
    private void requestSignIn() {
        HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService.signInBackend(huaweiApiClient).setResultCallback(signInResultCallback);
    }

    /**
     * Forwards client connection callbacks to a HuaweiConnectionListener; onConnected skips a null
     * listener.
     */
    public static class ConnectionCallbackRelay implements HuaweiApiClient.ConnectionCallbacks {

        public HuaweiConnectionListener connectionCallbacks;

        public ConnectionCallbackRelay(HuaweiConnectionListener connectionCallbacks) {
            this.connectionCallbacks = connectionCallbacks;
        }

        @Override
        public void onConnected() {
            if (connectionCallbacks != null) {
                connectionCallbacks.onConnected();
            }
        }

        @Override
        public void onConnectionSuspended(int statusCode) {
            connectionCallbacks.onConnectionSuspended(statusCode);
        }
    }

    /**
     * Reports any connection failure with code 1002 and no account, ignoring the details in
     * ConnectionResult.
     */
    public static class ConnectionFailedRelay implements HuaweiApiClient.OnConnectionFailedListener {

        public LoginCallback loginCallback;

        public ConnectionFailedRelay(LoginCallback loginCallback) {
            this.loginCallback = loginCallback;
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            if (loginCallback != null) {
                loginCallback.loginResult(null, 1002, "");
            }
        }
    }
}
