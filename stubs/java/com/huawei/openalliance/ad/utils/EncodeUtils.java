// Stand-in for the PPS ads SDK utility EncodeUtils: base64 (no line breaks) of bytes.
package com.huawei.openalliance.ad.utils;

import android.util.Base64;

public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
