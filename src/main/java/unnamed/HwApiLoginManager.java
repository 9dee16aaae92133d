/*
 * Runs a Huawei ID background sign-in through the shared HuaweiApiClient and turns its outcome
 * into a LoginCallback call plus an OM100 event report. login stores the type and callback,
 * registers this object as connection observer and either connects the client or signs in at once;
 * onConnected then signs in. signInCallback either passes on account info, launches a resolution
 * activity whose request code onHandleActivityResult later matches, retries, or reports a failure
 * code. loginType, loginCallback, retryCount and loginStartTime are shared by all these callbacks,
 * so a second login replaces the state of the first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.LinkedHashMap;

/**
 * HW login class
 */
public class HwApiLoginManager implements HwApiConnectStatusObserver {

    public static final String TAG = "HwApiID";
    /**
     * Created lazily in getInstance under the class lock.
     */
    public static HwApiLoginManager instance = null;
    public boolean resolving = false;
    public LoginCallback loginCallback;
    public LoginCallback extraCallback;
    /**
     * Only type 1 lets failed sign-ins open resolution activities or retry; any other value sends
     * every failure straight to the callback.
     */
    public int loginType;
    /**
     * Reset to 0 by each login; counted up only for status 907135004.
     */
    public int retryCount = 0;
    public HuaweiApiClient client;
    /**
     * Boxed and set by login; a report made before any login writes the text null as startts.
     */
    public Long loginStartTime;

    // for login
    public ResultCallback<SignInResult> signInCallback = new ResultCallback<SignInResult>() {
        @Override
        public void onResult(SignInResult signInResult) {
            if (signInResult.isSuccess()) {
                // toAccountInfo returns null when uid or access token is empty, so a successful
                // result without them ends as failure 1003.
                HWAccountInfo accountInfo = toAccountInfo(signInResult.getAuthHuaweiId());
                if (accountInfo != null) {
                    LogUtils.setAccessToken(accountInfo.getAccessToken());
                    // Only this success report passes the age range, which reportLoginEvent writes
                    // as usertype.
                    reportLoginEvent(accountInfo.getUserID(),0,"",accountInfo.getAgeRange());	//LOG
                    LogUtils.v(TAG, " onResult success ");
                    loginCallback.loginResult(accountInfo, 0, null);
                } else {
                    reportErrorLogin("", signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());	//LOG
                    loginCallback.loginResult(null, 1003, null);
                    LogUtils.v(TAG, " onResult info null");
                }
            } else {
                if (null != signInResult) {
                    // On a failed result, when the current activity is LoginActivity and
                    // isFromAct_Txt is true, it is flagged through setGotoThirdApp.
                    if (APP.getCurrActivity() instanceof LoginActivity) {
                        if (((LoginActivity) (APP.getCurrActivity())).isFromAct_Txt()) {
                            PluginRely.setGotoThirdApp(APP.getCurrActivity(), true);
                        }
                    }
                    LogUtils.v(TAG, " mSignInResultCallBack " + signInResult.getStatus().getStatusMessage() + " " + signInResult.getStatus().getStatusCode() + " type : " + loginType);
                } else {
                    LogUtils.v(TAG, " result is null");
                }
                // Codes 2001, 2002 and 2004 each start the result's intent with its own request
                // code for onHandleActivityResult: 12289 leads to a fresh signIn, while 12290 and
                // 12291 lead to reading the result from the returned intent. Without an intent the
                // failure is reported as 1003.
                if (1 == loginType) {
                    if (signInResult.getStatus().getStatusCode() == 2001) {
                        Intent intent = signInResult.getData();
                        if (intent != null) {
                            APP.startActivityForResult(intent, 12289);
                        } else {
                            reportErrorLogin("", signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());	//LOG
                            loginCallback.loginResult(null, 1003, null);
                        }
                    } else if (signInResult.getStatus().getStatusCode() == 2002) {
                        Intent intent = signInResult.getData();
                        if (intent != null) {
                            APP.startActivityForResult(intent, 12290);
                        } else {
                            reportErrorLogin("", signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());	//LOG
                            loginCallback.loginResult(null, 1003, null);
                        }
                    } else if (signInResult.getStatus().getStatusCode() == 2004) {
                        Intent intent = signInResult.getData();
                        if (intent != null) {
                            APP.startActivityForResult(intent, 12291);
                        } else {
                            reportErrorLogin("", signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());	//LOG
                            loginCallback.loginResult(null, 1003, null);
                        }
                    } else if (907135004 == signInResult.getStatus().getStatusCode()) {
                        // retry the background sign-in before reporting the failure
                        retryCount++;
                        // retryCount starts at 0, so one extra signIn is allowed: the first
                        // occurrence makes it 1 and retries, the second makes it 2 and reports the
                        // status code to the callback.
                        if (retryCount < 2) {
                            signIn();
                        } else {
                            reportErrorLogin("", signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());	//LOG
                            loginCallback.loginResult(null, signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());
                        }
                    } else if (signInResult.getStatus().getStatusCode() == 2007) {
                        LogUtils.v(TAG, "网络被管控");
                        LOG.E(TAG, "网络被管控");
                        Intent intent = signInResult.getData();
                        // Starts the result's intent with request code 16384; this path makes no
                        // loginCallback call.
                        APP.startActivityForResult(intent, 16384);
                    } else {
                        reportErrorLogin("", signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());	//LOG
                        loginCallback.loginResult(null, signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());
                    }
                } else {
                    reportErrorLogin("", signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());	//LOG
                    loginCallback.loginResult(null, signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());
                }
                //childModeClear
                if (DBUtils.isPreChildMode()) {
                    HWAccountManager.getInstance().clearChildModeInfo();
                    DBUtils.resetPreChildMode();
                    //childModeExit
                    HWAccountManager.getInstance().sendChildAccountBroadcast(false);
                }
            }

            // Runs for every result, success included, and always passes a null account with the
            // raw status code and message.
            if (null != extraCallback) {
                extraCallback.loginResult(null, signInResult.getStatus().getStatusCode(), signInResult.getStatus().getStatusMessage());
            }
        }
    };

    // for logout
    public ResultCallback<Status> signOutCallback = new ResultCallback<Status>() {
        @Override
        public void onResult(Status status) {

        }
    };

    /**
     * Check and creation share the class lock, so concurrent first calls get one instance.
     */
    public static HwApiLoginManager getInstance() {
        synchronized (HwApiLoginManager.class) {
            if (instance == null) {
                instance = new HwApiLoginManager();
            }
        }
        return instance;
    }

    /**
     * Holds a single extra listener; a later call replaces the earlier one.
     */
    public void addLoginResultCallback(LoginCallback callback) {
        extraCallback = callback;
    }

    /**
     * Throws NullPointerException for a null callback; otherwise resets the retry budget and the
     * start time used by reports.
     */
    public void login(int type, LoginCallback callback) {
        loginType = type;
        loginCallback = callback;

        if (null == loginCallback) {
            throw new NullPointerException("IHwApiIDResultCallback is null ");
        }

        loginStartTime = System.currentTimeMillis();
        retryCount = 0;

        client = HwApiClientManager.getInstance().getClient();
        // Asks the client manager to resolve connection errors only for type 1.
        HwApiClientManager.getInstance().isResolveError(1 == type);
        HwApiClientManager.getInstance().addHwApiConnectStatusObserver(this);
        // An idle client is connected and onConnected signs in later; a connected client signs in
        // now; a client still connecting is left alone, relying on the pending onConnected.
        if (!client.isConnected() && !client.isConnecting()) {
            HwApiClientManager.getInstance().connectClient();
        } else if (!client.isConnecting()) {
            signIn();
        }
    }

    /**
     * Signs out only when the shared client is already connected; signOutCallback ignores the
     * returned status.
     */
    public void logout() {
        client = HwApiClientManager.getInstance().getClient();
        if (client.isConnected()) {
            signOut();
        }
    }

    @Override
    public void onConnected() {
        signIn();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(int errorCode) {
        LogUtils.v(TAG, "onConnectionFailed  " + errorCode);
        // Maps connection error codes to callback codes: 13 becomes 1001, 8 becomes 1002 and any
        // other value 1003, while the report keeps the raw errorCode.
        switch (errorCode) {
            case 13:
                reportErrorLogin("", errorCode, "ConnectionResult.CANCELED");
                loginCallback.loginResult(null, 1001, null);
                break;
            case 8:
                reportErrorLogin("", errorCode, "ConnectionResult.INTERNAL_ERROR");
                loginCallback.loginResult(null, 1002, null);
                break;
            default:
                reportErrorLogin("", errorCode, "ConnectionResult.INTERNAL_NUKOWN");
                loginCallback.loginResult(null, 1003, null);
                break;
        }
    }

    @Override
    public void onHandleActivityResult(int id, int resultCode, Intent data) {
        // Request code 12289 follows status 2001. RESULT_OK runs the background sign-in again; any
        // other result counts as a cancel and gives 1001.
        if (id == 12289) {
            if (resultCode == Activity.RESULT_OK) {
                signIn();
            } else {
                LogUtils.v(TAG, "resultCode   " + resultCode);
                reportErrorLogin("", 13, "cancel ");	//LOG
                if (null != loginCallback) {
                    loginCallback.loginResult(null, 1001, null);
                }
            }
        } else if (id == 12290
                || id == 12291) {
            LogUtils.v(TAG, "resultCode   " + resultCode + " " + id);
            if (resultCode == Activity.RESULT_OK) {
                // The returned intent carries the sign-in result. Account info gives code 0, a
                // missing result or missing uid or token gives 1003, and a failed status passes
                // its own code and message on.
                SignInResult result = HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService.getHwIdSignInResultFromIntent(data);
                if (result != null && result.isSuccess()) {
                    HWAccountInfo accountInfo = toAccountInfo(result.getAuthHuaweiId());
                    if (accountInfo != null) {
                        // Reported through reportErrorLogin with code 0, so usertype becomes -1
                        // rather than the age range. A result with no uid or token is reported
                        // as 1003.
                        reportErrorLogin(accountInfo.getUserID(), 0, "");	//LOG
                        LogUtils.v(TAG, " onResult success ");
                        loginCallback.loginResult(accountInfo, 0, null);
                    } else {
                        LogUtils.v(TAG, "HuaweiId is null  ");
                        reportErrorLogin("", 1003, "");	//LOG
                        loginCallback.loginResult(null, 1003, null);
                    }
                } else if (result == null) {
                    reportErrorLogin("", 1003, "");	//LOG
                    loginCallback.loginResult(null, 1003, null);
                } else {
                    reportErrorLogin("", result.getStatus().getStatusCode(), result.getStatus().getStatusMessage());	//LOG
                    loginCallback.loginResult(null, result.getStatus().getStatusCode(), result.getStatus().getStatusMessage());
                    LogUtils.v(TAG, "" + result.getStatus().getStatusCode());
                }
            } else {
                reportErrorLogin("", 1001, "cancel ");	//LOG
                loginCallback.loginResult(null, 1001, null);
                LogUtils.v(TAG, "cancel");
            }
        }
    }

    /**
     * Sends the six ad fields as event OM113; LinkedHashMap keeps them in insertion order.
     */
    public void onEventReport(String id_addata, String title_addata, String source_addata, String packageName_addata, String intenturi_addata, String developer_addata) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
       map.put("adid", id_addata);
       map.put("adTitle", title_addata);
       map.put("adSource", source_addata);
       map.put("adPackageName", packageName_addata);
       map.put("adIntentUri", intenturi_addata);
       map.put("adDeveloperName", developer_addata);

       EventReporter.monitorEventRealtime(null, "OM113", map);
	}
	
    /**
     * Does nothing while client is null, which holds until login or logout has fetched it; the
     * outcome arrives in signInCallback.
     */
    private void signIn() {
		LogUtils.v("Hwaccount", "doLogin ");
        if (client != null) {
            HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService.signInBackend(client).setResultCallback(signInCallback);
        }
    }

    private void signOut() {
        if (client != null) {
            HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService.signOut(client).setResultCallback(signOutCallback);
        }
    }

    private void reportErrorLogin(String userid, int errorCode, String errorMsg) {
        reportLoginEvent(userid, errorCode, errorMsg, "");
    }

    /**
     * Builds an OM100 event: an empty userid becomes guest, and error code 0 writes "0", otherwise
     * "code:message" cut to 100 characters. An empty usertype becomes -1. Example: 907135004 with
     * message timeout gives 907135004:timeout.
     */
    private void reportLoginEvent(String userid, int errorCode, String errorMsg, String usertype) {

        if (TextUtils.isEmpty(userid)) {
            userid = "guest";
        }

        String code = "0";
        if (errorCode != 0) {
            code = errorCode + ":" + errorMsg;
            if (code.length() > 100) {
                code = code.substring(0, 100);
            }
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("model", "M4");
        map.put("iftype", "IF2");
        map.put("startts", loginStartTime + "");
        map.put("endts", System.currentTimeMillis() + "");
        map.put("userid", userid);
        map.put("errorcode", code);
        map.put("usertype",TextUtils.isEmpty(usertype)?"-1":usertype);

        EventReporter.monitorEventRealtime(null, "OM100", map);
    }

    /**
     * Returns null for a null id or an empty uid or access token; otherwise copies the profile
     * fields, with getStatus filling both user state and valid status. An empty display name is
     * only logged.
     */
    private HWAccountInfo toAccountInfo(AuthHuaweiId authHuaweiId) {
        if (authHuaweiId == null) {
            return null;
        }
        if (TextUtils.isEmpty(authHuaweiId.getUid()) || TextUtils.isEmpty(authHuaweiId.getAccessToken())) {
            LogUtils.v(TAG, "DispalyName is " + TextUtils.isEmpty(authHuaweiId.getDisplayName()) + " "
                    + !TextUtils.isEmpty(authHuaweiId.getAccessToken()) + " " + TextUtils.isEmpty(authHuaweiId.getUid()));
            return null;
        }
        HWAccountInfo accountInfo = new HWAccountInfo();
        accountInfo.setHeadPictureURL(authHuaweiId.getAvatarUriString());
        accountInfo.setUserID(authHuaweiId.getUid());
        accountInfo.setAccessToken(authHuaweiId.getAccessToken());
        accountInfo.setUserName(authHuaweiId.getDisplayName());
        accountInfo.setGender(authHuaweiId.getGender());
        accountInfo.setLanguageCode(authHuaweiId.getServiceCountryCode());
        accountInfo.setUserState(authHuaweiId.getStatus());
        accountInfo.setUserValidStatus(authHuaweiId.getStatus());
        accountInfo.setCountryCode(authHuaweiId.getCountryCode());
        accountInfo.setAgeRange(authHuaweiId.getAgeRange());
        LOG.E("111111111", "华为接口返回ageRange ==" + authHuaweiId.getAgeRange());
        LogUtils.v(TAG, "getAgeRange = " + authHuaweiId.getAgeRange());
        if (TextUtils.isEmpty(authHuaweiId.getDisplayName())) {
            LogUtils.v("Hwaccount", "displayname is null ");
        }
        return accountInfo;
    }


}
