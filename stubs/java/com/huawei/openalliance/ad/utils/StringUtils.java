// Stand-in for the PPS ads SDK utility StringUtils: blank checks and field normalising (separators removed).
package com.huawei.openalliance.ad.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Removes the characters used as field separators in joined records. */
    public static String normalize(String s) {
        if (isBlank(s)) {
            return s;
        }
        return s.replace("|", "").replace("\n", "").replace("\r", "");
    }
}
