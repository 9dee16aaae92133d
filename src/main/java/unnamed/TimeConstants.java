/*
 * Holds shared date-format pattern strings and millisecond durations.
 */
package unnamed;

public class TimeConstants {

    public static final String DATE_FORMAT_YMD = "yyyy-MM-dd";

    public static final String DATE_FORMAT_YMD_CN = "yyyy年M月dd日";

    public static final String DATE_FORMAT_MD_CN = "M月dd日";

    /**
     * kk is the 1–24 hour-of-day field; hh in the 12-hour pattern below is 1–12 with no am/pm
     * marker.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd kk:mm:ss";

    /**
     * 12h
     */
    public static final String DATE_TIME_FORMAT_12H = "yyyy-MM-dd hh:mm:ss";

    public static final String DATE_TIME_FORMAT_YMD_CN = "yyyy年M月dd日 kk:mm";

    public static final String DATE_TIME_FORMAT_MD_CN = "M月dd日 kk:mm";

    public static final int MAX_COUNT = 200;

    public static final long SECOND_MILLIS = 1000;

    public static final long MINUTE_MILLIS = 60000;

    public static final long HOUR_MILLIS = 3600000;

    public static final long DAY_MILLIS = 86400000;

    /**
     * This is 365 days: 365 × 86400000 = 31536000000.
     */
    public static final long YEAR_MILLIS = 31536000000L;

    /**
     * Eight hours: 8 × 3600000 = 28800000 ms, the UTC+8 offset.
     */
    public static final long EAST_8_OFFSET_MILLIS = 28800000;
}
