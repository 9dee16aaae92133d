package com.torbedor.iReader.tools;

import android.util.Base64;

/**
 * Base64 text of bytes (standard alphabet, no line breaks) and back.
 */
public class BASE64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bytes of a Base64 text, or null when the text is not Base64. */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LOG.e(e);
            return null;
        }
    }
}
