/*
 * Formats time for display. Durations in milliseconds or seconds become clock-style strings,
 * timestamps become HH:mm:ss, compact date strings are rewritten with dashes, and UTC time strings
 * are turned into local time through TimeUtils3. Each formatting call creates its own
 * SimpleDateFormat, and the methods share no state apart from the pattern constants.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static final String TAG = "TimeFormatter";

    /**
     * Pattern strings in SimpleDateFormat syntax; only HOUR_MINUTE_SECOND_FORMAT and
     * COMPACT_DATE_TIME_FORMAT are used in this class.
     */
    public static final String DOT_DATE_FORMAT = "yyyy.MM.dd";
    public static final String DASH_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String SLASH_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
    public static final String COMPACT_DATE_FORMAT = "yyyyMMdd";
    public static final String COMPACT_TIME_FORMAT = "HHmmss";
    public static final String COMPACT_DATE_TIME_FORMAT = "yyyyMMddHHmmss";
    public static final String COMPACT_DATE_HOUR_MINUTE_FORMAT = "yyyyMMddHHmm";

    public static final String HOUR_MINUTE_FORMAT = "HH:mm";
    public static final String HOUR_MINUTE_SECOND_FORMAT = "HH:mm:ss";

    public static final String SHORT_MONTH_DAY_FORMAT = "M/d";

    /**
     * Also serves as minutes per hour in the duration methods below.
     */
    public static final long SECONDS_PER_MINUTE = 60;
    public static final long MILLIS_PER_SECOND = 1000;

    /**
     * 将毫秒转为00:00:00的格式
     */
    public static String msTo24HoursStandard(long ms) {
        // Hours are not wrapped at 24. For example, 3,725,000 ms is 3725 s, which is 62 min and 1
        // h, giving 01:02:05; 90,000,000 ms gives 25:00:00.
        long second = ms / MILLIS_PER_SECOND;
        long minute = second / SECONDS_PER_MINUTE;
        long hour = minute / SECONDS_PER_MINUTE;

        second = second % SECONDS_PER_MINUTE;
        minute = minute % SECONDS_PER_MINUTE;

        return StringUtils.formatForShow("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 将毫秒日期转为00:00(:00)格式的时长
     */
    public static String msTo24hours(long ms) {
        // Like msTo24HoursStandard, but the hour field is dropped when it is zero, so 125,000 ms
        // gives 02:05 rather than 00:02:05.
        long second = ms / MILLIS_PER_SECOND;
        long minute = second / SECONDS_PER_MINUTE;
        second = second % SECONDS_PER_MINUTE;

        long hour = minute / SECONDS_PER_MINUTE;
        if (hour > 0) {
            minute = minute % SECONDS_PER_MINUTE;
            return StringUtils.formatForShow("%02d:%02d:%02d", hour, minute, second);
        }
        //hour is 0
        return StringUtils.formatForShow("%02d:%02d", minute, second);
    }

    /**
     * 将毫秒日期转为"00:00(:00)"格式的时长,四舍五入
     */
    public static String msTo24hoursRoundOffSec(long ms) {
        // Rounds to the nearest second before splitting, so 59,600 ms becomes 60 s and is shown as
        // 01:00, where msTo24hours would show 00:59.
        long second = Math.round(ms / (float) MILLIS_PER_SECOND);
        long minute = second / SECONDS_PER_MINUTE;
        second = second % SECONDS_PER_MINUTE;

        long hour = minute / SECONDS_PER_MINUTE;
        if (hour > 0) {
            minute = minute % SECONDS_PER_MINUTE;
            return StringUtils.formatForShow("%02d:%02d:%02d", hour, minute, second);
        }
        //hour is 0
        return StringUtils.formatForShow("%02d:%02d", minute, second);
    }

    /**
     * 将毫秒日期转为HH:mm:ss格式的时间
     */
    public static String getTimeFormated(long millis) {
        Date aDate = new Date(millis);
        // Uses the device's default time zone; Locale.US keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat(HOUR_MINUTE_SECOND_FORMAT, Locale.US);
        return sdf.format(aDate);
    }


    /**
     * 获取当前的24小时制时间
     **/
    public static String getCurrentTimeFormated() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat(HOUR_MINUTE_SECOND_FORMAT, Locale.US);
        // SimpleDateFormat.format accepts a Number, so the long is formatted as epoch milliseconds
        // without wrapping it in a Date.
        return sdf.format(currentTime);
    }

    /**
     * 日期格式转换
     */
    public static String getDateFormat(String date) {
        // Turns yyyyMMdd into yyyy-MM-dd. Empty input, or input that cannot be parsed (the error
        // is logged), returns "".
        if (StringUtils.isEmpty(date)) {
            return "";
        }
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat(COMPACT_DATE_FORMAT);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date utilDate = sdf.parse(date);
            if (utilDate != null)
                result = sdf2.format(utilDate);
        } catch (ParseException e) {
            AppLog.e(TAG, "getDateFormat Catch ParseException error.", e);
        }
        return result;
    }

    /**
     * 获取格式化后的本地时间。默认“yyyyMMddHHmmss”格式
     */
    public static String getFormatLocalTime(String utcTime) {
        return getFormatLocalTime(COMPACT_DATE_TIME_FORMAT, utcTime);
    }

    /**
     * 获取格式化后的本地时间。
     *
     * @param pattern 格式类型.
     */
    public static String getFormatLocalTime(String pattern, String utcTime) {
        // Empty or null input gives null here, unlike getDateFormat, which gives "".
        if (!TextUtils.isEmpty(utcTime)) {
            return TimeUtils3.format2LocaleTime(TimeUtils3.utcToLocal(utcTime), pattern, false);
        }

        return null;
    }

    /** A length in seconds as minutes and seconds, e.g. 62.5 gives "01:02"; an hour or more adds the hours. */
    public static String formatTime(double seconds) {
        // Negative input clamps to 0 and fractions are cut off. The hour field is not zero-padded,
        // so 3725.9 gives "1:02:05".
        long total = Math.max(0, (long) seconds);
        long hours = total / 3600;
        if (hours > 0) {
            return String.format(java.util.Locale.ROOT, "%d:%02d:%02d", hours, total % 3600 / 60, total % 60);
        }
        return String.format(java.util.Locale.ROOT, "%02d:%02d", total / 60, total % 60);
    }
}
