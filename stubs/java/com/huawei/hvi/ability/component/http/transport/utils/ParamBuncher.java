// Stand-in for the HVI ability SDK class ParamBuncher: collects URL-encoded name=value parameters
// for a query string or a form body.
package com.huawei.hvi.ability.component.http.transport.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ParamBuncher {
    private final StringBuilder params = new StringBuilder();

    public ParamBuncher add(String name, String value) {
        if (name == null) {
            return this;
        }
        if (params.length() > 0) {
            params.append('&');
        }
        params.append(encode(name)).append('=').append(encode(value == null ? "" : value));
        return this;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public boolean hasAppended() {
        return params.length() > 0;
    }

    /** The URL with these parameters added to its query. */
    public String append(String url) {
        if (!hasAppended() || url == null) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + params;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
