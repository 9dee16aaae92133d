// Stand-in for the PPS ads SDK class ConfigValueParser: text checks and number parsing of config values.
package com.huawei.openalliance.ad.utils;

public final class ConfigValueParser {
    private ConfigValueParser() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static Integer toInteger(String value) {
        if (isBlank(value)) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        Integer v = toInteger(value);
        return v == null ? defaultValue : v;
    }

    /** The number in the text (integer or decimal), or null. */
    public static Number parseNumber(String value) {
        if (isBlank(value)) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(value.trim());
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    /** Keeps the first and last quarter of the text and stars out the middle. */
    public static String maskSensitive(String value) {
        if (isEmpty(value)) {
            return value;
        }
        int keep = value.length() / 4;
        StringBuilder sb = new StringBuilder(value.substring(0, keep));
        for (int i = keep; i < value.length() - keep; i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - keep)).toString();
    }

    public static Long toLong(String value) {
        if (isBlank(value)) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        Long v = toLong(value);
        return v == null ? defaultValue : v;
    }

    /** The text trimmed; null stays null. */
    public static String normalize(String value) {
        return value == null ? null : value.trim();
    }
}
