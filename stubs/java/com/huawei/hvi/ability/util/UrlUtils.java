// Stand-in for the HVI ability SDK class UrlUtils: URL scheme checks and host extraction.
package com.huawei.hvi.ability.util;

import java.net.URI;
import java.util.Locale;

public final class UrlUtils {
    private UrlUtils() {
    }

    public static boolean isHttpUrl(String url) {
        return url != null && url.trim().toLowerCase(Locale.ENGLISH).startsWith("http://");
    }

    public static boolean isHttpsUrl(String url) {
        return url != null && url.trim().toLowerCase(Locale.ENGLISH).startsWith("https://");
    }

    public static String gethostname(String url) {
        if (url == null) {
            return "";
        }
        try {
            String host = new URI(url.trim()).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }
}
