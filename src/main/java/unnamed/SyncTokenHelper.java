/*
 * Reports the push token to the server once per distinct pair of access token and push token,
 * keyed by a SHA-256 hash of the two. reportToken runs the checks and sends the request.
 * SyncTokenCallback persists the hash on success and clears the in-memory hash on error so a retry
 * can go through. After a successful login in the two build types checked in loginComplete, the
 * helper asks its TokenHost to refresh the token.
 */
package unnamed;

import com.huawei.reader.http.event.SyncPushTokenEvent;
import com.huawei.reader.http.response.SyncPushTokenResp;

import java.lang.ref.WeakReference;

public class SyncTokenHelper implements LoginCompleteCallback {

    private static final String TAG = "ReaderCommon_SyncTokenHelper";

    private static final String KEY_PUSH_TOKEN = "key_push_token";

    /**
     * Held weakly so the helper does not keep the host alive; refreshTokenIfNeeded skips the call
     * once the host has been collected.
     */
    public WeakReference<TokenHost> callbackRef;

    /**
     * In-memory guard against sending the same hash twice in a row; it is set before each request
     * and cleared on a failed request.
     */
    public String lastReportedHash;

    /**
     * Set only for guest requests, where the access token is blank; a later report cancels it
     * before starting a new one.
     */
    public CancellableCallback pendingRequest;

    public SyncTokenHelper(TokenHost callback) {
        this.callbackRef = new WeakReference<TokenHost>(callback);
    }

    private void resetLastHash() {
        this.lastReportedHash = null;
    }

    public static String readSavedToken() {
        return SpUtils.getString("user_sp", KEY_PUSH_TOKEN);
    }

    public static void storeToken(String token) {
        writeSavedToken(token);
    }

    public static void writeSavedToken(String token) {
        SpUtils.put("user_sp", KEY_PUSH_TOKEN, token);
    }

    private void refreshTokenIfNeeded() {
        AppLog2.d(TAG, "needSyncToken");
        TokenHost tokenHost = callbackRef.get();

        if (tokenHost != null) {
            tokenHost.refreshToken();
        }
    }

    @Override
    public void loginComplete(LoginResponse loginResponse) {
        if (loginResponse == null) {
            AppLog2.e(TAG, "response is null");
            return;
        }

        String resultCode = loginResponse.getResultCode();
        if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(resultCode)) {
            AppLog2.i(TAG, "loginComplete login success");
            // The host is asked to refresh only in these two build types; other successful logins
            // are just logged.
            if (AppSignatureChecker.isAliVersion() || AppSignatureChecker.isListenSDK()) {
                refreshTokenIfNeeded();
            }
        } else {
            AppLog2.e(TAG, "login error");
        }
    }

    public void registerUserLogin() {
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, this);
    }


    public void reportToken(String token) {
        AppLog2.i(TAG, "reportToken ");
        if (StringUtils4.isBlank(token)) {
            AppLog2.w(TAG, "reportToken token is blank return");
            return;
        }
        if (AppSignatureChecker.isListenSDK()) {
            if (!ListenSdkUtils.getBeInfoComplete()) {
                AppLog2.w(TAG, "reportToken, getBeInfo is not onComplete");
                return;
            } else {
                // The flag is cleared so each completed getBeInfo allows one report in the listen
                // SDK build.
                ListenSdkUtils.setBeInfoComplete(false);
                AppLog2.i(TAG, "reportToken, getBeInfo is onComplete");
            }
        }
        String sid = HrRequestSdk.getCommonRequestConfig().getSid();
        if (StringUtils4.isBlank(sid)) {
            AppLog2.w(TAG, "reportToken sid is blank return");
            return;
        }
        String savedToken = readSavedToken();
        String userId = LoginManager3.getInstance().getAccountInfo().getAccessToken();
        AppLog2.i(TAG,"isGuest " + StringUtils4.isBlank(userId));

        // The hash covers both values, so a new user or a new token changes it; the saved
        // preference holds this hash, not the raw token.
        String generateHash = CryptoUtils.sha256Encrypt(userId + token);
        if (StringUtils4.isEqual(lastReportedHash, generateHash)) {
            AppLog2.i(TAG, "reportToken same value has reported return");
            return;
        }

        // Matches the hash stored after the last successful sync, which lets the check hold across
        // restarts.
        if (StringUtils4.isEqual(generateHash, savedToken)) {
            AppLog2.i(TAG, "reportToken user or token not changed return");
            return;
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        // Recorded before the request so a repeated call with the same values returns early while
        // this one is in flight.
        lastReportedHash = generateHash;
        CancellableCallback requestCallback = new CancellableCallback<>(new SyncTokenCallback(generateHash));
        if(StringUtils4.isBlank(userId)){
            pendingRequest = requestCallback;
        }

        TokenSyncRequest tokenSyncRequest = new TokenSyncRequest(requestCallback);
        tokenSyncRequest.syncPushToken(new SyncPushTokenEvent(token, userId));

    }


    public class SyncTokenCallback
            implements InnerEventListener<SyncPushTokenEvent, SyncPushTokenResp> {

        public String token;

        public SyncTokenCallback(String token) {
            this.token = token;
        }

        @Override
        public void onComplete(SyncPushTokenEvent syncPushTokenEvent, SyncPushTokenResp syncPushTokenResp) {
            // The field holds the hash passed in reportToken, so the hash is what gets saved.
            storeToken(token);
        }

        @Override
        public void onError(SyncPushTokenEvent syncPushTokenEvent, String errorCode, String errorMsg) {
            AppLog2.e(TAG, "SyncPushTokenCallbackListener onError, "
                    + "ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            resetLastHash();
        }
    }


    public interface TokenHost {
        void refreshToken();

        void closePush();
    }
}
