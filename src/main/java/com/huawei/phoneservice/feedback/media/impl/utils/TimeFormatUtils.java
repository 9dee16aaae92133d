/*
 * Formats a millisecond duration as h:mm:ss when it is at least an hour long and as mm:ss
 * otherwise, with a leading minus for negative input.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import java.util.Locale;

/**
 * 时长格式化
 */
public class TimeFormatUtils {
    /**
     * 格式化12：22:02
     */
    public static String formatDuration(long millis) {
        String timeText;
        String symbol = "";
        if (millis < 0) {
            symbol = "-";
        }
        // Adding 500 rounds to the nearest second. For example, 3,725,400 ms gives 3725 s, shown
        // as "1:02:05", and -61,500 ms gives 62 s, shown as "-01:02".
        long duration = (Math.abs(millis) + 500) / 1000;
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = duration / 3600;
        if (hours > 0) {
            timeText = String.format(
                    Locale.getDefault(),
                    "%s%d:%02d:%02d",
                    symbol,
                    hours,
                    minutes,
                    seconds
            );
        } else {
            timeText = String.format(
                    Locale.getDefault(),
                    "%s%02d:%02d",
                    symbol,
                    minutes,
                    seconds
            );
        }
        return timeText;
    }
}
