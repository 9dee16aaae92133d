package com.torbedor.iReader.local.filelocal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the local file pages and daily checks: formatDate gives the day
 * ("yyyy-MM-dd", local time zone), so two times on one day give the same text.
 */
public final class DateUtil {

    public static final String PATTERN_DAY = "yyyy-MM-dd";
    public static final String PATTERN_MINUTE = "yyyy-MM-dd HH:mm";

    private DateUtil() {
    }

    public static String formatDate(long millis) {
        return format(millis, PATTERN_DAY);
    }

    public static String formatDateTime(long millis) {
        return format(millis, PATTERN_MINUTE);
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
