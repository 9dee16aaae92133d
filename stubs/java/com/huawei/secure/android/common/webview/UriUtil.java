// Stand-in for the SecureAndroidSDK class UriUtil: whitelist checks of a URL's host and path prefix.
package com.huawei.secure.android.common.webview;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtil {
    public static String getHostByURI(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = Uri.parse(url.trim()).getHost();
            return host == null ? "" : host;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** True when the URL's host is one of the hosts or a sub-domain of one. */
    public static boolean isUrlHostInWhitelist(String url, String[] whitelist) {
        if (whitelist == null || whitelist.length == 0) {
            return false;
        }
        String host = getHostByURI(url);
        if (host.isEmpty()) {
            return false;
        }
        for (String allowed : whitelist) {
            if (TextUtils.isEmpty(allowed)) {
                continue;
            }
            if (host.equalsIgnoreCase(allowed) || host.toLowerCase().endsWith("." + allowed.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** True when the URL starts with one of the whitelisted URL prefixes (query and fragment ignored). */
    public static boolean isUrlHostAndPathInWhitelist(String url, String[] whitelist) {
        if (whitelist == null || whitelist.length == 0 || TextUtils.isEmpty(url)) {
            return false;
        }
        String bare = url.trim();
        int cut = bare.indexOf('?');
        if (cut >= 0) {
            bare = bare.substring(0, cut);
        }
        cut = bare.indexOf('#');
        if (cut >= 0) {
            bare = bare.substring(0, cut);
        }
        for (String allowed : whitelist) {
            if (!TextUtils.isEmpty(allowed) && bare.startsWith(allowed)) {
                return true;
            }
        }
        return false;
    }
}
