package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class CharsetUtils {
    public static final String TAG = "CharsetUtils";

    public static final String UTF8_NAME = "UTF-8";

    /**
     * Returns false for null, and for any name that makes Charset.isSupported throw, such as an
     * illegal name, instead of throwing.
     */
    public static boolean isSupportedCharset(String charset) {
        boolean result = false;
        if (charset != null) {
            try {
                if (Charset.isSupported(charset)) {
                    result = true;
                }
            } catch (Exception e) {
                // ignore
            }
        }

        return result;
    }

    /**
     * Always returns "UTF-8", whatever the platform default is.
     */
    public static String getSystemCharsetName() {
        return UTF8_NAME;
    }

    /**
     * Null or unsupported names fall back to UTF-8, so for example null gives "UTF-8".
     */
    public static String getFormatedCharsetName(String charsetName) {
        String defaultCharsetName;
        if (isSupportedCharset(charsetName)) {
            defaultCharsetName = charsetName;
        } else {
            defaultCharsetName = getSystemCharsetName();
        }
        return defaultCharsetName;
    }

    /**
     * Null input gives null. An encoding failure is logged and also gives null.
     */
    public static String bytesAsString(byte[] source) {
        if (source == null) {
            return null;
        }
        String result = null;
        try {
            result = new String(source, UTF8_NAME);
        } catch (UnsupportedEncodingException e) {
            AppLog2.error3(TAG, "bytesAsString:", e);
        }
        return result;
    }

    /**
     * Null input gives an empty array, never null. An encoding failure also gives an empty array.
     */
    public static byte[] stringAsBytes(String source) {
        if (source == null) {
            return new byte[0];
        }

        byte[] result = new byte[0];
        try {
            result = source.getBytes(UTF8_NAME);
        } catch (UnsupportedEncodingException e) {
            AppLog2.error3(TAG, "stringAsBytes:", e);
        }
        return result;
    }

}
