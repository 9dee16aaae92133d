// Stand-in for the HMS network kit class MediaType: a parsed Content-Type value.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.util.Locale;

public final class MediaType {
    private final String value;

    private final String charset;

    private MediaType(String value, String charset) {
        this.value = value;
        this.charset = charset;
    }

    /** Null when the text is no type/subtype value. */
    public static MediaType parse(String value) {
        if (value == null || value.indexOf('/') <= 0) {
            return null;
        }
        String charset = null;
        for (String part : value.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ENGLISH).startsWith("charset=")) {
                charset = p.substring("charset=".length()).replace("\"", "");
            }
        }
        return new MediaType(value.trim(), charset);
    }

    public String charset() {
        return charset;
    }

    @Override
    public String toString() {
        return value;
    }
}
