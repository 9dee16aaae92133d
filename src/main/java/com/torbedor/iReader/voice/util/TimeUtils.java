package com.torbedor.iReader.voice.util;

import java.util.Calendar;

/**
 * Time helpers of the audio books and borrowed books (times in seconds unless said otherwise).
 */
public class TimeUtils {
    public static final String EXPIRED = "\u5df2\u8fc7\u671f";

    public static long hour2Millisecond(int hours) {
        return hours * 60L * 60L * 1000L;
    }

    /** True when the time (ms) is today. */
    public static boolean isToday(long timeMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** Tonight's midnight (end of today) in seconds. */
    public static long getTimesnight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** A time span in seconds as days / hours / minutes ("1天2小时3分"), or EXPIRED when none is left. */
    public static String toDhmsStyle(long seconds) {
        if (seconds <= 0) {
            return EXPIRED;
        }
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("\u5929");
        }
        if (hours > 0) {
            sb.append(hours).append("\u5c0f\u65f6");
        }
        if (days == 0 && (minutes > 0 || sb.length() == 0)) {
            sb.append(Math.max(1, minutes)).append("\u5206");
        }
        return sb.toString();
    }
}
