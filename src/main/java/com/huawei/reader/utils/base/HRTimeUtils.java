/*
 * Converts between yyyyMMddHHmmss strings, epoch milliseconds and display strings such as mm'ss"
 * or HH:mm. Expiry checks (remaining days, within-30-days, not-expired) all go through
 * getTimeUntilExpire, which subtracts the UTC time from TimeSyncUtils from the parsed expiry.
 * Current-time helpers also read TimeSyncUtils, except getLocalSystemCurrentTimeStr, which uses
 * the device clock. Local-to-UTC parsing takes a Date parsed in the device time zone, formats it
 * in UTC, and parses that string back into milliseconds.
 */
package com.huawei.reader.utils.base;

import android.text.TextUtils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 该类提供日期和时间处理相关的各种方法。
 */
public final class HRTimeUtils {
    /**
     * ONE_THOUSAND_MILLI_SECONDS
     */
    public static final int ONE_THOUSAND_MILLI_SECONDS = 1000;

    /**
     * 两位数的下限
     */
    public static final int TWO_DIGIT_NUMBER = 10;

    /**
     * 每小时的时间戳。
     */
    public static final long ONE_HOUR_TIME_MILLIS = 1000 * 60 * 60;

    /**
     * 每天时间戳
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * 每周的时间戳。
     */
    public static final long ONE_WEEK_TIME_MILLIS = ONE_DAY_MILLIS * 7;

    /**
     * 30天的毫秒数。
     */
    public static final long ONE_MONTH_TIME_MILLIS = (30 * 24 * 60 * 60 * 1000L);

    /**
     * 默认时间格式
     */
    public static final String TIME_FORMAT = "HH:mm:ss";

    /**
     * 12小时制时间格式
     */
    public static final String TIME_FORMAT_12 = "hh:mm:ss";

    /**
     * SIXTY_SECONDS
     */
    public static final int SIXTY_SECONDS = 60;

    /**
     * TIME_CONVERT_UNIT
     */
    public static final long TIME_CONVERT_UNIT = 60L;

    /**
     * TO_CUSTOM_TIME_MINUTE_PATTERN
     */
    public static final String TO_CUSTOM_TIME_MINUTE_PATTERN = "yyyy/MM/dd HH:mm";

    /**
     * TEN_SECONDS
     */
    public static final int TEN_SECONDS = 10;

    /**
     * ONE_DAY_SECONDS
     */
    public static final int ONE_DAY_SECONDS = 24 * 60 * 60;

    /**
     * FIFTEEN_SECONDS
     */
    public static final int FIFTEEN_SECONDS = 15 * ONE_THOUSAND_MILLI_SECONDS;

    /**
     * 美国日期格式
     */
    public static final String US_DATE_FORMAT = "MM/dd/yyyy";

    /**
     * 中国日期格式
     */
    public static final String CN_DATE_FORMAT = "yyyy/MM/dd";

    /**
     * 欧洲日期格式
     */
    public static final String EN_DATE_FORMAT = "dd/MM/yyyy";

    /**
     * TEN_MINUTES
     */
    public static final int TEN_MINUTES = 10;

    /**
     * 计算时间距离当前的时间戳
     *
     * @param expireTime 绝对过期时间
     * @return 时间戳
     */
    public static long getTimeUntilExpire(String expireTime) {
        long expVal;
        if (StringUtils.isNotEmpty(expireTime)) {
            // An empty expireTime leaves expVal at 0, so the difference is negative and every
            // caller treats it as expired.
            expVal = TimeUtils.parseLongTime(expireTime, "yyyyMMddHHmmss");
        } else {
            expVal = 0;
        }
        // 获取UTC的同步时间
        long serverTime = TimeSyncUtils.getInstance().getCurrentUtcTime();
        // A positive result is the remaining time in milliseconds; zero or negative means the
        // expiry has passed.
        return expVal - serverTime;
    }

    /**
     * 用于计算过期时间的字符串
     *
     * @param expireTime UTC时间<br>
     * 格式为yyyyMMddHHmmss<br>
     * 如:20100102030400
     * @return 剩余天数
     */
    public static int calcExpireTimeByDays(String expireTime) {
        // Stays 0 when the time has expired or expireTime is empty.
        int expireDays = 0;
        long differTime = getTimeUntilExpire(expireTime);

        if (differTime > 0) {
            // Ceiling division, so any partial day counts as a whole day: 1 ms gives 1, exactly
            // 86,400,000 ms gives 1, and 86,400,001 ms gives 2.
            expireDays = (int) ((differTime + ONE_DAY_MILLIS - 1) / ONE_DAY_MILLIS);
        }
        return expireDays;
    }

    /**
     * 时间转换，将inputDate 从inputFormat格式 转为outputFormat格式
     *
     * @param inputDate    输入的时间
     * @param inputFormat  输入的时间格式
     * @param outputFormat 输出的时间格式
     * @return 字符串
     */
    public static String convertStrDate(String inputDate, String inputFormat, String outputFormat) {
        // Any empty argument returns null before parsing.
        if (StringUtils.isEmpty(inputDate) || StringUtils.isEmpty(inputFormat) || StringUtils.isEmpty(outputFormat)) {
            return null;
        }
        try {
            // Locale.US keeps parsing and output independent of the device language. Both formats
            // use the default time zone, so the instant is not shifted, and a parse failure is
            // caught and returns null.
            Date date = new SimpleDateFormat(inputFormat, Locale.US).parse(inputDate);
            SimpleDateFormat outFormat = new SimpleDateFormat(outputFormat, Locale.US);
            return outFormat.format(date);
        } catch (Exception e) {
            Logger.e("ReaderUtils_Base_HRTimeUtils", e);
        }
        return null;
    }

    /**
     * 计时器，格式：HH:mm
     *
     * @param time 单位ms
     * @return 特定格式时间
     */
    public static String countDownTime(long time) {
        // Negative durations return an empty string.
        if (time < 0) {
            Logger.w("ReaderUtils_Base_HRTimeUtils", "countDownTime error, time is invalid ");
            return "";
        }
        long sptSeconds = time / ONE_THOUSAND_MILLI_SECONDS;
        long sptMinutes = sptSeconds / SIXTY_SECONDS;
        // Hours are not wrapped at 24, and leftover seconds are dropped: 90,000,000 ms gives 25
        // hours and "25:00", while 59,999 ms gives "00:00".
        long sptHours = sptMinutes / SIXTY_SECONDS;
        long minute = sptMinutes % SIXTY_SECONDS;
        return StringUtils.formatForShow("%02d:%02d", sptHours, minute);
    }

    /**
     * 格式化时长为userinfo专用的时长格式。<br>
     * 注意：参数虽然也是秒为单位，但是会根据时长做不同的处理:<br>
     * 1.时长小于等于0，返回0'00"<br>
     * 2.时长在60秒和600秒之间，则分钟前用一个数字表示<br>
     * 3.时长小于10秒，则秒数前补0<br>
     *
     * @param milliSeconds 单位为秒
     * @return 返回格式为 0'03"
     */
    public static String formatDuration(long milliSeconds) {
        // The argument is used as a count of seconds throughout, and zero or negative values show
        // 0'00".
        if (milliSeconds <= 0) {
            return "0'00\"";
        }

        long minutes;
        long seconds;
        long sourceSeconds = milliSeconds;

        if (sourceSeconds < SIXTY_SECONDS) {
            if (sourceSeconds < TEN_SECONDS) {
                // Below ten seconds the value is zero-padded by hand, so 7 gives 0'07"; 42 takes
                // the next branch and gives 0'42".
                return "0'0" + sourceSeconds + "\"";
            } else {
                return "0'" + sourceSeconds + "\"";
            }
        }
        // For 125 seconds this gives 2 minutes and 5 seconds.
        minutes = sourceSeconds / TIME_CONVERT_UNIT;
        seconds = sourceSeconds % TIME_CONVERT_UNIT;

        // 如果是10分钟内
        if (sourceSeconds < SIXTY_SECONDS * TEN_MINUTES) {
            // Under ten minutes the minutes use one digit, so 125 gives 2'05".
            return StringUtils.formatByUSLocale("%01d'%02d\"", minutes, seconds);
        } else {
            // From ten minutes on, the minutes use at least two digits and are not wrapped into
            // hours, so 3725 gives 62'05".
            return StringUtils.formatByUSLocale("%02d'%02d\"", minutes, seconds);
        }
    }

    /**
     * 格式化时长为player时长
     *
     * @param milliSeconds 时长，单位为秒
     * @return 格式化为 00:02的过程
     */
    public static String formatPlayerDuration(long milliSeconds) {
        // Also takes seconds, and has no hours field.
        if (milliSeconds <= 0) {
            return "00:00";
        }

        long minutes;
        long seconds;
        long sourceSeconds = milliSeconds;
        if (sourceSeconds < TEN_SECONDS) {
            // 7 gives "00:07" and 42 gives "00:42" without formatting.
            return "00:0" + sourceSeconds;
        } else if (sourceSeconds < SIXTY_SECONDS) {
            return "00:" + sourceSeconds;
        }
        minutes = sourceSeconds / TIME_CONVERT_UNIT;
        seconds = sourceSeconds % TIME_CONVERT_UNIT;

        // 3725 seconds gives "62:05", because minutes are not wrapped into hours.
        return StringUtils.formatByUSLocale("%02d:%02d", minutes, seconds);
    }

    /**
     * 将指定的UTC时间转为本地时间并格式化到分钟
     *
     * @param time UTC时间,格式 yyyyMMddHHmmss
     * @return 格式化后的时间,如:2017/04/13 11:07
     */
    public static String formatUtcTimeMinute(final String time) {
        // An empty time returns "" without calling TimeUtils.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // utc转本地时间
        return TimeUtils.format2OtherTimeStyleForShow(TimeUtils.utcToLocal(time), "yyyyMMddHHmmss",
            TO_CUSTOM_TIME_MINUTE_PATTERN);
    }

    /**
     * 得到同步后的当前时间,字符串
     *
     * @return yyyyMMddHHmmss格式
     */
    public static String serverTimeToString() {
        // Uses TimeSyncUtils' getCurrentTime, not getCurrentUtcTime as the expiry helpers do.
        return TimeUtils.formatTimeForShow(TimeSyncUtils.getInstance().getCurrentTime(), "yyyyMMddHHmmss");
    }

    /**
     * 将时间按指定格式格式化
     *
     * @param timeSeconds 时间
     * @param format      格式
     * @return 格式化后的时间
     */
    public static String formatTimeForShow(long timeSeconds, String format) {
        return TimeUtils.formatTimeForShow(timeSeconds, format);
    }

    /**
     * 计算过期时间(当前UTC时间加30天)
     *
     * @return yyyyMMddHHmmss 格式
     */
    public static String generateExpireTime() {
        // 获取有效期最晚时间
        long overTime = ONE_MONTH_TIME_MILLIS + TimeSyncUtils.getInstance().getCurrentUtcTime();
        // The expiry is the current UTC time plus 30 days of milliseconds.
        return TimeUtils.formatTimeForShow(overTime, "yyyyMMddHHmmss");
    }

    public static String generateLimitExpireTime(String expireTime) {
        long time = TimeUtils.parseLongTime(expireTime);
        // 获取有效期最晚时间
        long overTime = ONE_MONTH_TIME_MILLIS + TimeSyncUtils.getInstance().getCurrentUtcTime();
        // The result is the earlier of the given expiry and now plus 30 days: an expiry 10 days
        // away is kept, while one 60 days away is capped at 30 days.
        if (overTime > time) {
            overTime = time;
        }
        return TimeUtils.formatTimeForShow(overTime, "yyyyMMddHHmmss");
    }

    /**
     * 解析UTC的时间并转换成本地时间
     *
     * @param time yyyyMMddHHmmss 形式的UTC时间字符串
     * @return UTC时间转换成的本地时间。
     */
    public static long parseUTCTimeToLocal(String time) {
        return TimeUtils.parseUTCTimeToLong(time);
    }

    /**
     * 解析UTC的时间并转换成本地时间<br>
     *
     * @param time   待转换的UTC时间
     * @param format 时间格式
     * @return 转化成的本地时间
     */
    public static long parseUTCTimeToLocalWithPattern(String time, String format) {
        return TimeUtils.parseUTCTimeToLong(time, format);
    }

    /**
     * 获取UTC时间
     *
     * @return 时间戳
     */
    public static long getCurrentUtcTime() {
        return TimeSyncUtils.getInstance().getCurrentUtcTime();
    }

    /**
     * 计算时间是否在30天内过期
     *
     * @param serverExp 时间
     * @return boolean
     */
    public static boolean isExpireInMonth(String serverExp) {
        long differTime = getTimeUntilExpire(serverExp);
        // Both bounds are strict, so an expired time and exactly 30 days remaining both give
        // false.
        return differTime > 0 && differTime < ONE_MONTH_TIME_MILLIS;
    }

    /**
     * 计算UTC时间，是否还能使用
     *
     * @param serverEx 时间
     * @return boolean
     */
    public static boolean isNotExpireUTC(String serverEx) {
        long differ = getTimeUntilExpire(serverEx);
        // A difference of exactly zero counts as expired.
        return differ > 0;
    }

    /**
     * 获取同步过的UTC时间，参与时间比较时优先调用。
     *
     * @return 同步过的UTC时间
     */
    public static String getSyncedCurrentUtcTime() {
        return TimeSyncUtils.getInstance().getSyncedCurrentUtcTime();
    }

    /**
     * @return 返回yyyyMMddHHmmss格式的同步过的系统时间
     */
    public static String getSyncedCurrentUtcTimeFormat() {
        return TimeSyncUtils.getInstance().getSyncedCurrentUtcTimeFormat();
    }

    /**
     * 将yyyyMMddHHmmss的字符串转换成long
     *
     * @param expireTime yyyyMMddHHmmss
     * @return long ms
     */
    public static long serverStringToLong(String expireTime) {
        // Returns 0 for an empty string, or when parsing throws and the exception is caught below.
        long timestamp = 0L;
        try {
            if (StringUtils.isNotEmpty(expireTime)) {
                timestamp = TimeUtils.parseLongTime(expireTime);
            }
        } catch (Exception e) {
            Logger.w("ReaderUtils_Base_HRTimeUtils", "serverStringToLong expireTime cast integer failed");
        }
        return timestamp;
    }

    /**
     * msTo24hours
     *
     * @param ms 毫秒数
     * @return 转换成 00:00:00 or 00:00的字符串
     */
    public static String msTo24hours(long ms) {
        // For 3,725,000 ms: s is 3725, sec is 5, min is 62 and hr is 1, giving "01:02:05"; 125,000
        // ms has no hour and gives "02:05".
        long s = ms / ONE_THOUSAND_MILLI_SECONDS;
        long sec = s % SIXTY_SECONDS;
        long min = s / SIXTY_SECONDS;
        long hr = min / SIXTY_SECONDS;
        if (hr > 0) {
            // Minutes are reduced only when there is an hour part; otherwise min is already below
            // 60.
            min %= SIXTY_SECONDS;
            return StringUtils.formatForShow("%02d:%02d:%02d", hr, min, sec);
        } else {
            return StringUtils.formatForShow("%02d:%02d", min, sec);
        }
    }

    /**
     * 将本地时间转换成UTC时间
     *
     * @param localTime 本地时间,格式 yyyyMMddHHmmss
     * @return utcTime 转换的UTC时间，long
     */
    public static long parseLocalTimeToUTC(String localTime) {
        // Fixes the pattern to yyyyMMddHHmmss, so a bad or empty input gives 0 as in the pattern
        // method.
        return parseLocalTimeToUTCWithPattern(localTime, "yyyyMMddHHmmss");
    }

    /**
     * 将本地时间转换成UTC时间(String)
     *
     * @param time localTime 本地时间,格式 yyyyMMddHHmmss
     * @return utcTime 转换的UTC时间，String
     */
    public static String parseLocalTimeToUTCStr(String time) {
        long timeLong = parseLocalTimeToUTCWithPattern(time, "yyyyMMddHHmmss");
        // Round-trips through milliseconds to re-render the UTC instant as yyyyMMddHHmmss.
        return formatTimeForShow(timeLong, "yyyyMMddHHmmss");
    }

    /**
     * 根据日期格式的字符串转化成日期，然后再获取其对应的UTC时间戳
     *
     * @param localTimeStr 日期格式的字符串
     * @param pattern      本地时间的格式样式 “yyyyMMddHHmmss”
     * @return utc时间戳
     */
    public static long parseLocalTimeToUTCWithPattern(String localTimeStr, String pattern) {
        if (StringUtils.isEmpty(localTimeStr) || StringUtils.isEmpty(pattern)) {
            Logger.w("ReaderUtils_Base_HRTimeUtils",
                "parseLocalTimeToUTCWithPattern param error, time = " + localTimeStr + ", format = " + pattern);
            // An empty time or pattern is logged and gives 0.
            return 0;
        }
        SimpleDateFormat localDateFormat = new SimpleDateFormat(pattern, Locale.US);
        TimeZone localTimeZone = TimeZone.getDefault(); // 获取手机当前设置的时区
        // The input is read as wall-clock time in the device's current default zone.
        localDateFormat.setTimeZone(localTimeZone);
        Date localDate = null;
        try {
            localDate = localDateFormat.parse(localTimeStr);
        } catch (ParseException ex) {
            Logger.e("ReaderUtils_Base_HRTimeUtils", "parseLocalTimeToUTCWithPattern parse error");
        }
        // A parse failure leaves localDate null and returns 0.
        if (localDate == null) {
            return 0;
        }
        String defaultFormat = "yyyyMMddHHmmss";
        SimpleDateFormat gmtDateFormat = new SimpleDateFormat(defaultFormat, Locale.US);
        TimeZone gmtTimeZone = TimeZone.getTimeZone("UTC");
        gmtDateFormat.setTimeZone(gmtTimeZone);
        // The same instant is written out as UTC wall-clock time: on a UTC+8 device,
        // 20170413110700 becomes 20170413030700.
        String dateStringUTC = gmtDateFormat.format(localDate.getTime());
        // That UTC string is turned into milliseconds by TimeUtils.parseLongTime.
        return TimeUtils.parseLongTime(dateStringUTC);
    }

    /**
     * 当前系统时间
     *
     * @return 时间戳
     */
    public static long getCurrentTime() {
        return TimeSyncUtils.getInstance().getCurrentTime();
    }

    /**
     * 获取当前系统的时间
     *
     * @return 当前系统时间
     */
    public static String getCurrentTimeStr() {
        // Synced time from TimeSyncUtils, as a decimal string.
        return String.valueOf(getCurrentTime());
    }

    /**
     * 获取当前系统的时间
     *
     * @return 当前系统时间
     */
    public static String getLocalSystemCurrentTimeStr() {
        // The device clock is read directly, without TimeSyncUtils.
        return String.valueOf(System.currentTimeMillis());
    }
}
