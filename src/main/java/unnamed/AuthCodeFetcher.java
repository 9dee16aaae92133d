/*
 * Fetches an auth code synchronously from the account service. It builds a signed parameter map
 * from the account's user name, session id, a timestamp and the app id, then posts it. The calling
 * thread blocks on lock until the HTTP listener reports success or failure. On success the
 * listener parses the JSON reply into resultCode and authCode before waking the caller. The
 * responded flag, read and written only under lock, keeps a reply that arrives before the wait
 * from being missed.
 */
package unnamed;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取授权码
 *
 */
public class AuthCodeFetcher {

    public class RequestKeys {
        public static final String APP_ID = "app_id";
        public static final String USER_NAME = "user_name";
        public static final String SESSION_ID = "session_id";
        public static final String TIMESTAMP = "timestamp";
        public static final String PACKAGE_NAME = "package_name";
        public static final String PACKAGE_HASH = "package_hash";
        public static final String SIGN = "sign";
    }

    public class ResponseKeys {
        public static final String CODE = "code";
        public static final String MSG = "msg";
        public static final String BODY = "body";
        public static final String AUTH_CODE = "auth_code";
    }

    public CacheableHttpPostRequest request;

    // 保持线程同步的对象
    public Object lock = new Object();

    public boolean responded;

    // 最终返回的授权码
    public String authCode;

    // 服务器返回码
    public int resultCode;

    public AuthCallback listener;

    /**
     * 构建带签名的请求参数
     */
    public Map<String, String> buildSignedParams(String appId) {

        // A TreeMap keeps keys in alphabetical order, so the string passed to sign has the same
        // order whatever order the entries are put in.
        SortedMap<String, String> sortedMap = new TreeMap<>();
        sortedMap.put(RequestKeys.USER_NAME, Account.getInstance().getUserName());
        sortedMap.put(RequestKeys.SESSION_ID, Account.getInstance().getUserSSID());
        sortedMap.put(RequestKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        
        sortedMap.put(RequestKeys.APP_ID, appId);
        
        String sortedParam = Util.getSortedParamStr(sortedMap);
        
        String sign = Account.getInstance().sign(sortedParam);
        // The signature is added only after signing, so it is sent but is not part of the signed
        // string.
        sortedMap.put(RequestKeys.SIGN, sign);
        return sortedMap;
    }
    
    public String getAuthCode(String appId, String packageName, String packageHash) {

        Map<String, String> params = buildSignedParams(appId);
        CacheableHttpPostRequest httpRequest = new CacheableHttpPostRequest(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int msgId, Object obj) {
                switch (msgId) {
                // Message 5 carries the response text. Message 0 only wakes the caller, so
                // authCode keeps whatever value it held before this call.
                case 5:
                    // 返回数据
                    parseAuthResponse((String) obj);
                    signalCompletion();
                    break;
                case 0:
                    signalCompletion();
                    break;
                }
            }
        });

        synchronized (lock) {
            // Resetting the flag before posting stops an earlier call's true value from skipping
            // the wait below.
            responded = false;
        }
        httpRequest.onPost(URL.appendURLParamNoSign(URL.URL_ACCOUNT_AUTH_CODE), params);

        synchronized (lock) {

            // The flag is checked under the same lock that signalCompletion takes, so a reply that
            // has already been handled skips the wait instead of blocking forever. An interrupt is
            // logged and the method returns authCode as it stands.
            if (!responded) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    LOG.e(e);
                }
            }
        }

        return authCode;
    }

    public boolean parseAuthResponse(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.getInt(ResponseKeys.CODE);
            // A nonzero code returns false and leaves authCode unchanged. A malformed body or a
            // missing field throws, is logged, and also yields false.
            if (resultCode == 0) {
                JSONObject body = jsonObject.getJSONObject(ResponseKeys.BODY);
                authCode = body.getString(ResponseKeys.AUTH_CODE);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    private void signalCompletion() {
        synchronized (lock) {
            responded = true;
            lock.notifyAll();
        }
    }
}
