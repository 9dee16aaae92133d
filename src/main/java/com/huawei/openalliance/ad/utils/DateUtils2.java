/*
 * Formats the current time, and compares calendar days by rendering both instants with one pattern
 * and comparing the strings.
 */
package com.huawei.openalliance.ad.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateUtils2 {
    public static String getFormattedNow() {
        return BroadcastUtil.getDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(new Date());
    }

    public static boolean isToday(long beforeTime) {
        // A zero timestamp counts as not today.
        if (beforeTime == 0) {
            return false;
        }
        return isSameDay("yyyy-MM-dd", beforeTime);
    }

    public static boolean isSameDay(String dateFormat, long beforeTime) {
        Date savedDate = new Date(beforeTime);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        // With "yyyy-MM-dd", both strings match only when the two instants fall on the same day in
        // the default time zone.
        return format.format(savedDate).equals(format.format(new Date()));
    }
}
