package unnamed;

import com.huawei.reader.utils.base.HRTimeUtils;

/**
 * Date and duration formatting of the player and detail views; HRTimeUtils does the work.
 */
public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    public static String convertStrDate(String inputDate, String inputFormat, String outputFormat) {
        return HRTimeUtils.convertStrDate(inputDate, inputFormat, outputFormat);
    }

    public static String countDownTime(long time) {
        return HRTimeUtils.countDownTime(time);
    }

    public static String formatDuration(long milliSeconds) {
        return HRTimeUtils.formatDuration(milliSeconds);
    }

    public static String formatPlayerDuration(long milliSeconds) {
        return HRTimeUtils.formatPlayerDuration(milliSeconds);
    }

    public static String formatTimeForShow(long time, String format) {
        return HRTimeUtils.formatTimeForShow(time, format);
    }

    public static String getCurrentTimeStr() {
        return HRTimeUtils.getCurrentTimeStr();
    }

    public static String getLocalSystemCurrentTimeStr() {
        return HRTimeUtils.getLocalSystemCurrentTimeStr();
    }

    public static boolean isNotExpireUTC(String expireTime) {
        return HRTimeUtils.isNotExpireUTC(expireTime);
    }

    public static long parseUTCTimeToLocal(String time) {
        return HRTimeUtils.parseUTCTimeToLocal(time);
    }
}
