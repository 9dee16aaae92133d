// Stand-in for the HVI ability SDK class StringUtils: null-safe text checks, trims, cuts and
// locale-fixed formatting. The app's own unnamed.StringUtils is this class under the name its callers use.
package com.huawei.hvi.ability.util;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern IPV4 = Pattern.compile(
        "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    protected StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * true for null, "" and texts of blanks only.
     */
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

    /**
     * Two nulls are equal; null and a text are not.
     */
    public static boolean isEqual(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    public static boolean isEqualIgnoreCase(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
    }

    /**
     * "" for a blank text, else the text unchanged.
     */
    public static String emptyIfBlank(String str) {
        return isBlank(str) ? "" : str;
    }

    /**
     * The trimmed text of obj ("" for null).
     */
    public static String trimAndToString(Object obj) {
        return obj == null ? "" : obj.toString().trim();
    }

    /**
     * The trimmed text, or defaultValue when str is blank.
     */
    public static String trimNonBlankStr(String str, String defaultValue) {
        return isBlank(str) ? defaultValue : str.trim();
    }

    /**
     * The trimmed text, or defaultValue when str is null.
     */
    public static String trimNonNullStr(String str, String defaultValue) {
        return str == null ? defaultValue : str.trim();
    }

    /**
     * str from start to its end; "" when str is null or start is out of range.
     */
    public static String cutString(String str, int start) {
        if (str == null || start < 0 || start > str.length()) {
            return "";
        }
        return str.substring(start);
    }

    /**
     * str from start to end; "" when str is null or the range is not inside it.
     */
    public static String cutString(String str, int start, int end) {
        if (str == null || start < 0 || start > end || end > str.length()) {
            return "";
        }
        return str.substring(start, end);
    }

    /**
     * Like String.substring, but null and an index out of range give "" instead of an exception.
     */
    public static String substring(String str, int start) {
        return cutString(str, start);
    }

    /**
     * Like String.substring, but null and a range out of bounds give "" instead of an exception.
     */
    public static String substring(String str, int start, int end) {
        return cutString(str, start, end);
    }

    /**
     * The part of str after the first separator; "" when the separator is not found.
     */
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

    /**
     * The number in str, or defaultValue when str is blank or not a whole number.
     */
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

    /**
     * String.format with Locale.US (digits and separators fixed, for keys, URLs and reports).
     * A bad format gives the format text itself.
     */
    public static String formatByUSLocale(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    /**
     * String.format with the device locale, for texts shown to the user. A bad format gives the
     * format text itself.
     */
    public static String formatForShow(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            return String.format(Locale.getDefault(), format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    /**
     * Lower-case hex digits of the bytes, two per byte ("" for null).
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
