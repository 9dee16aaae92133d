package unnamed;

/**
 * The date/time helpers under the name their callers use: parsing and formatting go to TimeUtils3 (server
 * time strings, default pattern yyyyMMddHHmmss), the expiry check and the local time stamp string to
 * TimeUtils5.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Milliseconds as "HH:mm:ss". */
    public static String formatDuration(long duration) {
        return TimeUtils3.formatDuration(duration);
    }

    /** The current local time in the given pattern. */
    public static String getCurrentTime(String timeFormat) {
        return TimeUtils3.getCurrentTime(timeFormat);
    }

    /** A local yyyyMMddHHmmss time string as epoch milliseconds. */
    public static long parseLongTime(String timeValue) {
        return TimeUtils3.parseLongTime(timeValue);
    }

    /** A UTC yyyyMMddHHmmss time string as epoch milliseconds. */
    public static long parseUTCTimeToLong(String timeValue) {
        return TimeUtils3.parseUTCTimeToLong(timeValue);
    }

    /** A UTC time string in the given pattern as epoch milliseconds. */
    public static long parseUTCTimeToLong(String timeValue, String format) {
        return TimeUtils3.parseUTCTimeToLong(timeValue, format);
    }

    /** A time stamp formatted for display in the given pattern. */
    public static String formatUTTimeForShow(long timestamp, String timeFormat) {
        return TimeUtils3.formatUTTimeForShow(timestamp, timeFormat);
    }

    /** A time stamp as a local yyyyMMddHHmmss string. */
    public static String timeStamp2Date(long timeStamp) {
        return TimeUtils5.timeStamp2Date(timeStamp);
    }

    /** Whether the given time string still lies in the future. */
    public static boolean isNotExpire(String expireTime) {
        return TimeUtils5.isNotExpire(expireTime);
    }
}
