/*
 * Turns timestamps and millisecond durations into display strings, and reformats date strings.
 * Each formatter builds its own SimpleDateFormat per call because that class is not thread-safe.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化工具
 */
public class TimeFormatterUtils {
    public static final String TAG = "TimeFormatterUtils";
    public static final long   SECONDS_PER_MINUTE = 60;
    public static final long   MILLIS_PER_SECOND  = 1000;
    public static final String TIME_FORMAT = "HH:mm:ss";

    /**
     * 获取当前时间
     */
    public static String getCurrentTimeFormated() {
        long currentTimeStamp = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        return simpleDateFormat.format(currentTimeStamp);
    }

    /**
     * 获取本地时区的时间。
     */
    public static String getTimeFormated(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        return simpleDateFormat.format(timestamp);
    }

    /**
     * ms 转 hours:min:sec 格式
     */
    public static String msTo24HoursStandard(long givenLeftTimeMills) {
        // Truncates to whole seconds, then splits them; SECONDS_PER_MINUTE doubles as minutes per
        // hour. 3,723,000 ms gives 3723 s, 62 min and 1 h, so "01:02:03". Hours are not capped, so
        // 90,000,000 ms gives 25 h.
        long second = givenLeftTimeMills / MILLIS_PER_SECOND;
        long minutes = second / SECONDS_PER_MINUTE;
        long hours = minutes / SECONDS_PER_MINUTE;
        second = second % SECONDS_PER_MINUTE;
        minutes = minutes % SECONDS_PER_MINUTE;

        return StringUtils3.formatForShow("%02d:%02d:%02d", hours, minutes, second);
    }

    public static String msTo24hours(long millis) {
        // Truncates to whole seconds and drops the hour field under an hour: 125,000 ms gives
        // "02:05", and 3,725,000 ms gives "01:02:05".
        long totalSeconds = millis / 1000;
        long totalMins = totalSeconds / 60;
        long secs = totalSeconds % 60;
        long hours = totalMins / 60;
        if (hours > 0) {
            long mins = totalMins % 60;
            return StringUtils3.formatForShow("%02d:%02d:%02d", hours, mins, secs);
        } else {
            return StringUtils3.formatForShow("%02d:%02d", totalMins, secs);
        }
    }

    /**
     * 将ms 用四舍五入秒的方式 4s 4.4, 都算作4
     */
    public static String msTo24hoursRoundOffSec(long millis) {
        // Math.round rounds half up, so 4,500 ms counts as 5 s, and 59,600 ms counts as 60 s,
        // which shows as "01:00".
        long totalSeconds = Math.round(millis / 1000F);
        long totalMins = totalSeconds / 60;
        long secs = totalSeconds % 60;
        long hours = totalMins / 60;
        if (hours > 0) {
            long mins = totalMins % 60;
            return StringUtils3.formatForShow("%02d:%02d:%02d", hours, mins, secs);
        }

        return StringUtils3.formatForShow("%02d:%02d", totalMins, secs);
    }

    /**
     * 默认以 "yyyyMMddHHmmss" 格式输出本地化时间
     */
    public static String getFormatLocalTime(String timeString) {
        return getFormatLocalTime("yyyyMMddHHmmss", timeString);
    }

    /**
     * Null or empty input returns null; otherwise DateUtils2 converts the string and formats it
     * with the given pattern.
     */
    public static String getFormatLocalTime(String format, String time) {
        String formatLocaltimeString = null;
        // 防止时间为空，导致后面取值异常
        if (TextUtils.isEmpty(time)) {
            return formatLocaltimeString;
        }
        Date date = DateUtils2.utcToLocal(time);
        formatLocaltimeString = DateUtils2.format2LocaleTime(date, format, false);
        return formatLocaltimeString;
    }

    /**
     * 把yyyyMMdd的日期转化为yyyy-MM-dd显示的日期
     */
    public static String getDateFormat(String date) {
        if (StringUtils3.isEmpty(date)) {
            return "";
        }

        // Both formats are lenient by default, so out-of-range fields roll over rather than fail.
        // An unparsable string is logged and yields an empty string, as does an empty input.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String result = "";
        Date date1 = null;
        try {
            date1 = sdf1.parse(date);
            if (date1 != null) {
                result = sdf2.format(date1);
            }
        } catch (ParseException e) {
            AppLog.e(TAG, "getDateFormat Catch ParseException error.", e);
        }

        return result;
    }
}
