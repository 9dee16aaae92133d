package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;

import java.util.HashMap;
import java.util.Map;

/**
 * Page URLs re-signed for the current account: get(url) gives the URL with the account's query
 * parameters (usr, rgt, p1, zysid/zyeid) set to the current account's values and keeps that answer
 * until it is removed or the session is cleared.
 */
public final class AccountCache {

    private static final Map<String, String> CACHE = new HashMap<String, String>();

    private AccountCache() {
    }

    /** Whether the URL names a user ("usr") other than the current one, e.g. a page opened before login. */
    public static synchronized boolean isUpdateUsr(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String usr = Uri.parse(url).getQueryParameter("usr");
            return usr != null && !usr.equals(Account.getInstance().getUserName());
        } catch (UnsupportedOperationException e) {
            // opaque URIs such as "about:blank" carry no query
            return false;
        }
    }

    public static synchronized String get(String url) {
        if (url == null) {
            return null;
        }
        String value = CACHE.get(url);
        if (value == null) {
            value = withAccountParams(url);
            CACHE.put(url, value);
        }
        return value;
    }

    public static synchronized void remove(String url) {
        CACHE.remove(url);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }

    private static String withAccountParams(String url) {
        String params = Account.getInstance().getUrlParam();
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        String result = url;
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result = URL.replaceUrlParam(result, pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return result;
    }
}
