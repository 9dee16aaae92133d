/*
 * Loads the user's account profile for the "my" tab. fetch first delivers any cached response,
 * then posts a request. A response that parses is passed to Callback2.onSuccess, and a parsed
 * network response is also written in the background to a cache file named after the request URL.
 * Cache reads and writes synchronize on the static LOCK, which all instances share. The fetching
 * flag prevents overlapping requests and is cleared only by a failure or success event, or by an
 * encoding error.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MineDataFetcher implements HttpEventListener {

    public static final String TAG = "MineDataFetcher";
    /**
     * Static so that every instance and every background writer thread works on the cache file
     * under the same lock.
     */
    public static Object LOCK = new Object();
    public Callback2 callback;
    public CachedHttpRequest request;
    public boolean fetching;

    public MineDataFetcher(Callback2 callback2) {
        this.callback = callback2;
    }

    public static Object getLock() {
        return LOCK;
    }

    private String getCacheFilePath() {
        String url = UserCenterUrls.MY_TAB_URL;
        url = URL.appendURLParamNoSign(url);
        String cookeyName = URL.toConversion(url);
        // The file name is the hashCode of the converted URL, so the same URL always maps to the
        // same cache file.
        return PATH.getCacheDir() + cookeyName.hashCode();
    }

    private boolean parseResponse(String response, boolean fromCache) {
        LOG.D(TAG, "parseResponse json  " + response);
        try {
            AccountProfile out = new AccountProfile(response);
            // Called for cached and fresh data alike, so a cache hit followed by a network success
            // calls onSuccess twice.
            callback.onSuccess(out);
            // Only network responses that parse are cached, so an unparseable response never
            // overwrites the existing cache.
            if (!fromCache) {
                saveCache(getCacheFilePath(), response);
            }
            return true;
        } catch (JSONException | JSONCodeException e) {
            LOG.e(e);
            // A cached response that fails to parse is only logged; onFail is called only for
            // network responses.
            if (!fromCache) {
                callback.onFail(e);
            }
            return false;
        }
    }

    private void saveCache(final String path, final String response) {
        // The write runs on a new thread so the caller is not blocked; holding the lock stops
        // cacheResponse from reading while the file is being written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (getLock()) {
                    FILE.createDirWithFile(path);
                    FILE.writeFile(response.getBytes(), path);
                }
            }
        }).start();
    }

    public void cacheResponse() {
        String _cache;
        synchronized (getLock()) {
            _cache = FILE.read(getCacheFilePath());
        }
        if (!TextUtils.isEmpty(_cache)) {
            parseResponse(_cache, true);
        }
    }

    public void fetch() {
        // A second call while a request is pending is ignored.
        if (fetching) {
            return;
        }
        fetching = true;
        Map<String, String> param = new HashMap<>();
        param.put("usr", Account.getInstance().getUserName());
        // Adds signing parameters to the same map before it is URL-encoded into the request body.
        AbstractAccountHandler.addUserSignParam(param);
        String str = Util.getUrledParamStr(param);
        request = new CachedHttpRequest();
        request.setOnHttpEventListener(this);
        try {
            // Cached data reaches the callback synchronously, before the network request is sent.
            cacheResponse();
            request.getUrlString(URL.appendURLParamNoSign(UserCenterUrls.MY_TAB_URL),
                str.getBytes("UTF-8"));
            LOG.D(TAG, "fetch param sent");
        } catch (UnsupportedEncodingException e) {
            // Clears the flag so a later fetch can try again.
            fetching = false;
            LOG.e(e);
            callback.onFail(e);
        }
    }

    @Override
    public void onHttpEvent(BaseHttpRequest mBookShelfHttp, int eventType, Object object) {
        // Other event types are ignored and leave fetching set.
        switch (eventType) {
            // 请求失败
            case 0:
                fetching = false;
                callback.onFail(new NetworkErrorException());
                break;
            // 请求成功
            case 5:
                fetching = false;
                // For event 5, the payload is cast to String as the raw response body.
                String response = (String) object;
                parseResponse(response, false);
                break;
        }
    }

    public interface Callback2 {
        void onSuccess(AccountProfile bean);

        void onFail(Exception e);
    }
}
