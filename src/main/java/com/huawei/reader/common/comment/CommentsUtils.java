/*
 * Turns a comment's creation timestamp into a relative or calendar label, and keeps two
 * process-wide verification flags in static fields read and written through plain accessors. The
 * time comes from TimeSyncUtils. The label comes from the first bucket that fits the elapsed time:
 * under a minute, then minutes, hours and days. Anything a week old or more gets a month-day date
 * if it is from the current year, or a full year-month-day date otherwise.
 */
package com.huawei.reader.common.comment;

import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.reader.common.R;
import com.huawei.reader.utils.base.TimeSyncUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CommentsUtils {
    /**
     * Each millisecond unit is built from the one before, so WEEK_TIMES is 7 * 24 * 60 * 60 * 1000
     * = 604800000.
     */
    public static final long MINUTE_TIMES = 60 * 1000L;
    public static final long HOUR_TIMES = MINUTE_TIMES * 60;
    public static final long DAY_TIMES = HOUR_TIMES * 24;
    public static final long WEEK_TIMES = DAY_TIMES * 7;

    public static boolean isVerified;

    public static boolean isFromVerified;

    /**
     * Elapsed time is current minus createTime. A createTime in the future gives a negative
     * interval, which counts as under a minute and gets the recent label. Example: 90 minutes ago
     * is 5400000 ms, which is at least HOUR_TIMES (3600000) and below DAY_TIMES (86400000), so
     * 5400000 / 3600000 = 1 and the hour plural gets 1.
     */
    public static String parseCreateTime(long createTime) {
        long currentTime = TimeSyncUtils.getInstance().getCurrentTime();
        boolean sameYear;
        long timeInterval = currentTime - createTime;
        // One Calendar in the default zone is reused. It is first set to now to read the current
        // year, then reset to createTime for year, month and day, so the order of these calls
        // matters.
        Calendar currentCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        currentCalendar.setTimeInMillis(currentTime);
        int currentYear = currentCalendar.get(Calendar.YEAR);
        currentCalendar.setTimeInMillis(createTime);
        int publishYear = currentCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1 for display.
        int month = currentCalendar.get(Calendar.MONTH) + 1;
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        // Here sameYear is true only when less than one minute has passed.
        if (timeInterval < MINUTE_TIMES) {
            sameYear = true;
        } else {
            sameYear = false;
        }
        if (sameYear) {
            return ResUtils.getString(R.string.user_comments_recent);
        }
        if (timeInterval < HOUR_TIMES) {
            // Integer division truncates, so 59 minutes 59 seconds shows as 59 minutes.
            int remindMinute = (int) (timeInterval / MINUTE_TIMES);
            return ResUtils.getQuantityString(R.plurals.user_comment_time_minute, remindMinute, remindMinute);
        }
        if (timeInterval < DAY_TIMES) {
            int remindHour = (int) (timeInterval / HOUR_TIMES);
            return ResUtils.getQuantityString(R.plurals.user_comment_time_hour, remindHour, remindHour);
        }
        if (timeInterval < WEEK_TIMES) {
            int remindDay = (int) (timeInterval / DAY_TIMES);
            return ResUtils.getQuantityString(R.plurals.user_comment_time_day, remindDay, remindDay);
        }
        // Past a week, comparing the years picks the short date or the full date.
        if (currentYear == publishYear) {
            return ResUtils.getString(R.string.user_comments_date, month, day);
        }
        return ResUtils.getString(R.string.user_comments_date_all, publishYear, month, day);
    }

    public static boolean isVerified() {
        return isVerified;
    }

    public static void setIsVerified(boolean isVerified) {
        CommentsUtils.isVerified = isVerified;
    }

    /**
     * setIsFromVerified
     *
     * @param isFromCommentDetail isFromCommentDetail
     */
    public static void setIsFromVerified(boolean isFromCommentDetail) {
        CommentsUtils.isFromVerified = isFromCommentDetail;
    }

    /**
     * isFromVerified
     *
     * @return isFromVerified
     */
    public static boolean isFromVerified() {
        return isFromVerified;
    }

}
