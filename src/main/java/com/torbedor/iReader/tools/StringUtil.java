package com.torbedor.iReader.tools;

/**
 * Small string checks shared by URL, push and statistics code.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * true for null and "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * true for null, "", blanks only, and the text "null" (any case), which JSON and server
     * fields use for a missing value.
     */
    public static boolean isEmptyNull(String str) {
        if (str == null) {
            return true;
        }
        String trimmed = str.trim();
        return trimmed.length() == 0 || "null".equalsIgnoreCase(trimmed);
    }

    public static boolean isNotEmptyNull(String str) {
        return !isEmptyNull(str);
    }

    /**
     * str, or "" when isEmptyNull(str).
     */
    public static String nullToEmpty(String str) {
        return isEmptyNull(str) ? "" : str;
    }
}
