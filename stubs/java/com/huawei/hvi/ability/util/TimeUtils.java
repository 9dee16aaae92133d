// Stand-in for the HVI ability SDK class TimeUtils: date formatting and parsing of the
// "yyyyMMddHHmmss" style texts, in local time or UTC.
package com.huawei.hvi.ability.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtils {
    public static final String DEFAULT_FORMAT = "yyyyMMddHHmmss";

    private TimeUtils() {
    }

    private static SimpleDateFormat format(String pattern, boolean utc) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        if (utc) {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return sdf;
    }

    public static String getCurrentTime(String pattern) {
        return formatTimeByUS(System.currentTimeMillis(), pattern);
    }

    public static String formatTimeByUS(long millis, String pattern) {
        try {
            return format(pattern, false).format(new Date(millis));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String formatTimeForShow(long millis, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Local time text of the default format to milliseconds; 0 when it doesn't parse. */
    public static long parseLongTime(String time) {
        return parseLongTime(time, DEFAULT_FORMAT);
    }

    public static long parseLongTime(String time, String pattern) {
        return parse(time, pattern, false);
    }

    public static long parseUTCTimeToLong(String time) {
        return parseUTCTimeToLong(time, DEFAULT_FORMAT);
    }

    public static long parseUTCTimeToLong(String time, String pattern) {
        return parse(time, pattern, true);
    }

    private static long parse(String time, String pattern, boolean utc) {
        if (time == null || pattern == null) {
            return 0L;
        }
        try {
            Date date = format(pattern, utc).parse(time.trim());
            return date == null ? 0L : date.getTime();
        } catch (ParseException | IllegalArgumentException e) {
            return 0L;
        }
    }

    /** UTC text of the default format to local text of the same format; "" when it doesn't parse. */
    public static String utcToLocal(String utcTime) {
        if (utcTime == null) {
            return "";
        }
        try {
            Date date = format(DEFAULT_FORMAT, true).parse(utcTime.trim());
            return date == null ? "" : format(DEFAULT_FORMAT, false).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String format2OtherTimeStyleForShow(String time, String srcFormat, String destFormat) {
        if (time == null || srcFormat == null || destFormat == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(srcFormat, Locale.US).parse(time.trim());
            return date == null ? "" : new SimpleDateFormat(destFormat, Locale.getDefault()).format(date);
        } catch (ParseException | IllegalArgumentException e) {
            return "";
        }
    }
}
