// Stand-in for the SecureAndroidSDK class SafeString: substring calls that answer "" instead of
// throwing on a null text or an index out of range.
package com.huawei.secure.android.common.util;

public class SafeString {
    public static String substring(String str, int start) {
        if (str == null || start < 0 || start > str.length()) {
            return "";
        }
        return str.substring(start);
    }

    public static String substring(String str, int start, int end) {
        if (str == null || start < 0 || end > str.length() || start > end) {
            return "";
        }
        return str.substring(start, end);
    }
}
