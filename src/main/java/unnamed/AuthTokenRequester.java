/*
 * Requests an access token for the signed-in account. It builds a parameter map signed by the
 * account, posts it to the account token URL, parses the JSON reply into the shared AuthToken and
 * reports through the stored AuthCallback. resultCode and authToken are instance state written by
 * parseResponse and by the HTTP listener, so a requester carries the outcome of its latest reply.
 * The listener treats event 5 as a returned body and event 0 as a failure; other events are
 * ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AuthToken;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class AuthTokenRequester {

    /**
     * Set by getAuthToken and read by the listener only when a reply arrives, so the outcome goes
     * to whichever callback was stored last.
     */
    public AuthCallback callback;
    public CacheableHttpPostRequest requestTask;
    /**
     * Server code from the last parsed reply, or -1 after a receive timeout; 0 means success. If
     * parsing fails before the code is read, the previous value stays.
     */
    public int resultCode;

    public AuthTokenRequester() {
        authToken = new AuthToken();
    }

    /**
     * One token object reused across requests; parseResponse overwrites uid, token and expiry only
     * on success, so after a failure those keep earlier values and only the error number changes.
     */
    public AuthToken authToken;

    public class RequestKeys {
        public static final String APP_ID = "app_id";
        public static final String USER_NAME = "user_name";
        public static final String SESSION_ID = "session_id";
        public static final String TIMESTAMP = "timestamp";
        public static final String PACKAGE_NAME = "package_name";
        public static final String PACKAGE_HASH = "package_hash";
        public static final String SIGN = "sign";
    }

    /**
     * Names read from the JSON reply; the three token fields sit inside the body object.
     */
    public class ResponseKeys {
        public static final String CODE = "code";
        public static final String MSG = "msg";
        public static final String BODY = "body";
        public static final String OPEN_UID = "open_uid";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String EXPIRES_IN = "expires_in";
    }

    /**
     * The TreeMap keeps keys sorted, so the parameter string built for signing has a stable order.
     */
    public Map<String, String> buildSignedParams(String appId, String packageName, String packageHash) {

        SortedMap<String, String> params = new TreeMap<>();
        params.put(RequestKeys.USER_NAME, Account.getInstance().getUserName());
        params.put(RequestKeys.SESSION_ID, Account.getInstance().getUserSSID());
        // Taken at build time, so each call signs a fresh timestamp.
        params.put(RequestKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        params.put(RequestKeys.APP_ID, appId);
        params.put(RequestKeys.PACKAGE_NAME, packageName);
        params.put(RequestKeys.PACKAGE_HASH, packageHash);
        final String paramStr = Util.getSortedParamStr(params);
        // Added after the string is built, so the signature covers every other parameter but not
        // itself.
        params.put(RequestKeys.SIGN, Account.getInstance().sign(paramStr));

        return params;
    }

    /**
     * Returns true only when code is 0 and both open_uid and access_token are non-empty. Any JSON
     * error, such as a missing key, a wrong type or malformed text, is logged and yields false.
     * expires_in is stored as read, with no unit conversion.
     */
    public boolean parseResponse(String data) {
        try {
            JSONObject jsonRoot = new JSONObject(data);
            resultCode = jsonRoot.getInt(ResponseKeys.CODE);
            if (resultCode == 0) {
                final JSONObject body = jsonRoot.getJSONObject(ResponseKeys.BODY);
                String openUid = body.getString(ResponseKeys.OPEN_UID);
                String accessToken = body.getString(ResponseKeys.ACCESS_TOKEN);
                long expire = body.getLong(ResponseKeys.EXPIRES_IN);

                // A success code with an empty uid or token still counts as failure and leaves
                // authToken unchanged.
                if (!TextUtils.isEmpty(openUid) && !TextUtils.isEmpty(accessToken)) {
                    authToken.setUid(openUid);
                    authToken.setToken(accessToken);
                    authToken.setExpire(expire);
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    /**
     * Replaces the stored callback before posting; a second call made before the first reply
     * therefore redirects the first result to the new callback too.
     */
    public void getAuthToken(String appId, String packageName, String packageHash, AuthCallback callback) {
        this.callback = callback;

        Map<String, String> params = buildSignedParams(appId, packageName, packageHash);

        // Only event 5, which carries the reply text, and event 0, an error, reach a callback.
        new CacheableHttpPostRequest(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int event, Object msg) {
                switch (event) {
                    // 请求返回数据
                    case 5: {
                        boolean authSuccess = parseResponse((String) msg);
                        // The error number is copied into the token before any callback, so
                        // receivers can read it from authToken as well.
                        authToken.setErrorNo(resultCode);
                        // These two branches are exclusive: each reply gives exactly one
                        // onComplete call, with a success flag equal to parseResponse's result.
                        if (!authSuccess) {
                            if (AuthTokenRequester.this.callback != null) {
                                AuthTokenRequester.this.callback.onComplete(false, resultCode, authToken, null);
                            }

                        }

                        if (authSuccess) {
                            if (AuthTokenRequester.this.callback != null) {
                                AuthTokenRequester.this.callback.onComplete(true, resultCode, authToken, null);
                            }
                        }
                        break;
                    }
                    // 请求出错
                    case 0:
                        // Only the exact message "recv timeout" sets resultCode to -1; any other
                        // error reports whatever code the last parse left.
                        if ((msg != null) && (msg instanceof String)) {
                            final String errMsg = (String) msg;
                            if ("recv timeout".equals(errMsg)) {
                                resultCode = -1;
                            }
                        }

                        authToken.setErrorNo(resultCode);
                        if (AuthTokenRequester.this.callback != null) {
                            AuthTokenRequester.this.callback.onComplete(false, resultCode, authToken, null);
                        }

                        break;
                }
            }
        }).onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_AUTHOPEN_TOKEN), params);
    }
}
