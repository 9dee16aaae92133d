// Stand-in for the UCS security SDK class StringUtil: checks that a key alias uses only letters, digits and hyphens.
package com.huawei.wisesecurity.ucs.common.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isLetterDigitHyphens(String str) {
        return str != null && !str.isEmpty() && str.matches("[A-Za-z0-9-]+");
    }
}
