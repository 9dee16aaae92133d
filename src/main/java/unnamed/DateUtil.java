package unnamed;

/**
 * The time helpers of TimeUtils5 under the name their callers use (server UTC time strings in yyyyMMddHHmmss,
 * display formats, expiry checks).
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** Seconds as a short duration like 5'30". */
    public static String formatDuration(long time) {
        return TimeUtils5.formatDuration(time);
    }

    /** A UTC time string shown to the minute in local time. */
    public static String formatUtcTimeMinute(String dateTime) {
        return TimeUtils5.formatUtcTimeMinute(dateTime);
    }

    /** A UTC time string in the given pattern shown to the minute in local time. */
    public static String formatUtcTimeMinute(String dateTime, String dateFormat) {
        return TimeUtils5.formatUtcTimeMinute(dateTime, dateFormat);
    }

    /** A UTC time string shown as year-month-day in local time. */
    public static String formatUtcTimeWithYMD(String dateTime) {
        return TimeUtils5.formatUtcTimeWithYMD(dateTime);
    }

    /** A UTC time string in the given pattern shown as year-month-day in local time. */
    public static String formatUtcTimeWithYMD(String dateTime, String dateFormat) {
        return TimeUtils5.formatUtcTimeWithYMD(dateTime, dateFormat);
    }

    /** The current UTC time as a server time string. */
    public static String getCurrentTimeStr() {
        return TimeUtils5.getCurrentTimeStr();
    }

    /** The current local time as a time string. */
    public static String getLocalSystemCurrentTimeStr() {
        return TimeUtils5.getLocalSystemCurrentTimeStr();
    }

    /** The time between the two time strings. */
    public static String getTimeBetween(String begin, String end) {
        return TimeUtils5.getTimeBetween(begin, end);
    }

    /** Whether the time string still lies in the future. */
    public static boolean isNotExpire(String expireTime) {
        return TimeUtils5.isNotExpire(expireTime);
    }

    /** Whether the UTC time string still lies in the future. */
    public static boolean isNotExpireUTC(String validTime) {
        return TimeUtils5.isNotExpireUTC(validTime);
    }

    /** Whether the time stamp lies on today. */
    public static boolean isToday(long time) {
        return TimeUtils5.isToday(time);
    }
}
