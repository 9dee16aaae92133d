/*
 * Fetches an authorization code by posting a signed parameter map, then blocks the caller until
 * the asynchronous reply arrives. getAuthCode builds the map with buildSignedParams, clears
 * finished under lock, posts, and waits on lock until the listener calls finish. For event 5 the
 * listener runs parseResponse first, which fills errorCode and authCode; event 0 only releases the
 * waiter. authCode and errorCode are instance fields written by the callback and read by the
 * caller, and authCode is not reset between calls.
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
 * getAuthCode blocks on lock until the asynchronous post reports completion. finished is cleared
 * before each request.
 */
public class AuthCodeFetcher2 {
    /**
     * Guards finished; the waiting caller and notifyFinished both synchronize on it.
     */
    public Object lock = new Object();

    public boolean finished;
    public AuthCallback callback;
    public CacheableHttpPostRequest request;
    public String authCode;
    public int errorCode;

    /**
     * Static entry the anonymous listener uses to signal completion.
     */
    public static void finish(AuthCodeFetcher2 fetcher) {
        fetcher.notifyFinished();
    }

    private void notifyFinished() {
        synchronized (lock) {
            // finished is set before notifyAll, so a caller that checks it after the post skips
            // waiting if completion came first.
            finished = true;
            lock.notifyAll();
        }
    }

    public Map<String,String> buildSignedParams(String appId) {
        // TreeMap keeps keys in ascending order for the sorted string that gets signed.
        SortedMap<String,String> requestMap = new TreeMap<>();
        requestMap.put(AuthCodeFetcher2.RequestKeys.USER_NAME, Account.getInstance().getUserName());
        requestMap.put(AuthCodeFetcher2.RequestKeys.SESSION_ID, Account.getInstance().getUserSSID());
        requestMap.put(AuthCodeFetcher2.RequestKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        requestMap.put(AuthCodeFetcher2.RequestKeys.APP_ID, appId);

        // 按key升序拼接参数
        String ascValue = Util.getSortedParamStr(requestMap);

        // 对拼接后的值签名，生成sign字段跟其它字段一起发送到服务端。
        String sign = Account.getInstance().sign(ascValue);
        // sign is added after signing, so the signature covers only the four other keys.
        requestMap.put(AuthCodeFetcher2.RequestKeys.SIGN, sign);
        return requestMap;
    }

    /**
     * Returns true only when code is 0 and body holds authorization_code. errorCode is stored
     * before that check, so it keeps the server's code on failure. Any parse error is logged and
     * yields false.
     */
    public boolean parseResponse(String response) {
        boolean retValue = false;
        try {
            JSONObject jo = new JSONObject(response);
            errorCode = jo.getInt(AuthCodeFetcher2.ResponseKeys.CODE);
            if (errorCode == 0) {
                JSONObject jos = jo.getJSONObject(AuthCodeFetcher2.ResponseKeys.BODY);
                authCode = jos.getString(AuthCodeFetcher2.ResponseKeys.AUTHORIZATION_CODE);
                retValue = true;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return retValue;
    }

    public String getAuthCode(String appId, String packageName, String packageHash) {

        Map<String,String> requestMap = buildSignedParams(appId);
        CacheableHttpPostRequest postRequest = new CacheableHttpPostRequest(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int event, Object obj) {
                // Only events 0 and 5 release the waiter; any other event is ignored.
                if (event == 0) {
                    finish(AuthCodeFetcher2.this);
                } else if (event == 5) {
                    String response = (String) obj;
                    parseResponse(response);
                    finish(AuthCodeFetcher2.this);
                }
            }
        });

        String url = URL.appendURLParamNoSign(URL.URL_ACCOUNT_AUTHOPEN_CODE);
        synchronized (lock) {
            // Cleared before posting so a completion left from an earlier call cannot make this
            // call return at once.
            finished = false;
        }
        postRequest.onPost(url, requestMap);

        // 请求为异步执行，需要等待请求完成之后，再return authCode
        synchronized (lock) {
            // If the callback already ran during onPost, the wait is skipped. An interrupt is
            // logged and the current authCode is returned.
            if (!finished) {
                try { lock.wait(); } catch (InterruptedException ex) { LOG.e(ex); }
            }
        }

        return authCode;
    }

    /**
     * Parameter names used as keys in the signed request map.
     */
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
     * JSON field names that parseResponse reads.
     */
    public class ResponseKeys {
        public static final String CODE = "code";
        public static final String MSG = "msg";
        public static final String BODY = "body";
        public static final String AUTHORIZATION_CODE = "authorization_code";
    }

}
