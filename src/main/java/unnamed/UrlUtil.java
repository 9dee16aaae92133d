package unnamed;

import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtil {
    /**
     * Returns a bundle of the key-value pairs of all the parameters encoded in
     * |url|.
     */
    public static Bundle decodeUrl(String url) {
        Bundle params = new Bundle();
        if (url != null) {
            String[] array = url.split("&");
            for (String parameter : array) {
                String[] v = parameter.split("=");
                if (v.length > 1) {
                    params.putString(UrlWhitelistUtil.decode(v[0]), UrlWhitelistUtil.decode(v[1]));
                }
            }
        }
        return params;
    }

    /**
     * Parse a URL query and fragment parameters into a key-value bundle.
     *
     * @param url the URL to parse
     * @return a dictionary bundle of keys and values
     */
    public static Bundle parseUrl(String url) {
        try {
            URL u = new URL(url);
            Bundle b = decodeUrl(u.getQuery());
            b.putAll(decodeUrl(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            return new Bundle();
        }
    }
}
