package com.torbedor.iReader.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the reading core in the device's time zone: "yyyy-MM-dd" day texts (YMD), times of day,
 * and "yyyy-MM-dd HH:mm:ss" texts of the server.
 */
public class DATE {
    private static final String FORMAT_YMD = "yyyy-MM-dd";
    private static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** 1 when a is later than b, 0 when equal, -1 when earlier. */
    public static int compare(long a, long b) {
        return Long.compare(a, b) > 0 ? 1 : (a == b ? 0 : -1);
    }

    /** Compares two "yyyy-MM-dd" days: 1, 0 or -1. */
    public static int compareYMD(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return TextUtils.isEmpty(a) ? (TextUtils.isEmpty(b) ? 0 : -1) : 1;
        }
        int result = a.compareTo(b);
        return result > 0 ? 1 : (result == 0 ? 0 : -1);
    }

    /** Today as the number yyyyMMdd. */
    public static int currDate() {
        return Integer.parseInt(format(System.currentTimeMillis(), "yyyyMMdd"));
    }

    public static long currDateLong() {
        return System.currentTimeMillis();
    }

    /** The time used for the daily tasks and reading time (the device's clock). */
    public static long getFixedTimeStamp() {
        return System.currentTimeMillis();
    }

    public static String getFixedDateYMD() {
        return format(getFixedTimeStamp(), FORMAT_YMD);
    }

    public static String getDateYMD() {
        return getDateYMD(System.currentTimeMillis());
    }

    public static String getDateYMD(long time) {
        return format(time, FORMAT_YMD);
    }

    /** The hour of the day without a leading zero ("0" to "23"). */
    public static String getDateH() {
        return format(System.currentTimeMillis(), "H");
    }

    public static String getDateHM() {
        return format(System.currentTimeMillis(), "HH:mm");
    }

    public static String getDateYMDHM(long time) {
        return format(time, FORMAT_YMDHM);
    }

    public static String getDateYMDHM(long time, String pattern) {
        return format(time, pattern);
    }

    public static String getDateYMDHMS() {
        return getDateYMDHMS(System.currentTimeMillis());
    }

    public static String getDateYMDHMS(long time) {
        return format(time, FORMAT_YMDHMS);
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" text, or 0 when it can't be read. */
    public static long getDateLong(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(FORMAT_YMDHMS, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            LOG.e(e);
            return 0;
        }
    }

    /** The milliseconds of a "yyyy-MM-dd HH:mm:ss" text as a text ("0" when it can't be read). */
    public static String parseDate(String date) {
        return String.valueOf(getDateLong(date));
    }

    /** Start (00:00) of the day of the given time. */
    public static long getDayBegin(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Number of calendar days from last to now (negative when last is later). */
    public static int getOffsetDay(long now, long last) {
        return (int) Math.round((getDayBegin(now) - getDayBegin(last)) / (double) DAY_MILLIS);
    }

    public static boolean isSameDayOfMillis(long a, long b) {
        return getDayBegin(a) == getDayBegin(b);
    }
}
