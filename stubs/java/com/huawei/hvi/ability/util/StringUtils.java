// Stand-in for the HVI ability SDK class StringUtils: null-safe text checks, trims, cuts and
// locale-fixed formatting.
package com.huawei.hvi.ability.util;

import java.util.Locale;
import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern IPV4 = Pattern.compile(
        "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** True when any of the texts is empty (also for no texts). */
    public static boolean isAnyEmpty(String... strs) {
        if (strs == null || strs.length == 0) {
            return true;
        }
        for (String s : strs) {
            if (isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    /** True when every text is empty (also for no texts). */
    public static boolean isAllEmpty(String... strs) {
        if (strs == null) {
            return true;
        }
        for (String s : strs) {
            if (isNotEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEqual(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    public static boolean isEqualIgnoreCase(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
    }

    public static String emptyIfBlank(String str) {
        return isBlank(str) ? "" : str;
    }

    public static String trimAndToString(Object obj) {
        return obj == null ? "" : obj.toString().trim();
    }

    public static String trimNonBlankStr(String str, String defaultValue) {
        return isBlank(str) ? defaultValue : str.trim();
    }

    public static String trimNonNullStr(String str, String defaultValue) {
        return str == null ? defaultValue : str.trim();
    }

    public static String cutString(String str, int start) {
        if (str == null || start < 0 || start > str.length()) {
            return "";
        }
        return str.substring(start);
    }

    public static String cutString(String str, int start, int end) {
        if (str == null || start < 0 || start > end || end > str.length()) {
            return "";
        }
        return str.substring(start, end);
    }

    public static String substringAfter(String str, String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        int pos = str.indexOf(separator);
        return pos < 0 ? "" : str.substring(pos + separator.length());
    }

    public static String str2UpperCase(String str) {
        return str == null ? null : str.toUpperCase(Locale.ENGLISH);
    }

    public static String str2LowerCase(String str) {
        return str == null ? null : str.toLowerCase(Locale.ENGLISH);
    }

    public static int stringToInt(String str, int defaultValue) {
        if (isBlank(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean isIPAddress(String str) {
        if (isBlank(str)) {
            return false;
        }
        String host = str.trim();
        return IPV4.matcher(host).matches() || (host.indexOf(':') >= 0 && host.matches("^[0-9a-fA-F:.]+$"));
    }

    public static String formatByUSLocale(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    public static String formatForShow(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            return String.format(Locale.getDefault(), format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
