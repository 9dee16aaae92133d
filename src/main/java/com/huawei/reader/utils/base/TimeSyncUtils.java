/*
 * Holds a process-wide offset between server time and SystemClock.elapsedRealtime so that callers
 * can read a server-aligned clock. syncTime parses a server UTC string in yyyyMMddHHmmss form and
 * stores the offset. Once synced, getCurrentTime adds the offset to elapsed time; before that it
 * falls back to System.currentTimeMillis. The UTC helpers format that time. The synced flag and
 * the offset are read and written under the instance lock.
 */
package com.huawei.reader.utils.base;

import android.os.SystemClock;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 接受服务器返回的时间，并提供同步服务器时间的功能<br>
 *
 */

public final class TimeSyncUtils {
    // 单例类
    public static final TimeSyncUtils instance = new TimeSyncUtils();

    // 时间偏差
    public long timeOffset = 0;

    // 是否已同步
    public boolean synced = false;

    // 复用的UTC时间格式化器
    public SimpleDateFormat utcFormat = null;

    public TimeSyncUtils() {
        // 实例化复用的SimpleDateFormat
        utcFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // Without the UTC zone, server strings would be parsed as device-local time, and the
        // offset would be shifted by the zone difference.
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static TimeSyncUtils getInstance() {
        return instance;
    }

    /**
     * 获取当前时刻的时间
     * 如果已与服务器同步，则返回系统流逝时间加上时间偏差
     * 没有则返回设备系统时间
     *
     * @return 当前时间
     */
    public long getCurrentTime() {
        //获取当前时间
        if (!isTimeSynced()) {
            Logger.i("ReaderUtils_TimeSyncUtils", "time is not synced, return local time");

            return System.currentTimeMillis();
        }

        Logger.d("ReaderUtils_TimeSyncUtils", "time is synced, return system time");

        long current = SystemClock.elapsedRealtime();

        // The flag is checked again under the lock because a concurrent syncTime or reset can
        // clear the state after isTimeSynced has returned true.
        synchronized (this) {
            if (!synced) {
                return System.currentTimeMillis();
            }
            current += timeOffset;
        }

        return current;
    }

    /**
     * 得到当前UTC毫秒数
     *
     * @return 当前时间的纪元毫秒数
     */
    public long getCurrentUtcTime() {

        String timeString = getSyncedCurrentUtcTime();
        return TimeUtils.parseLongTime(timeString, "yyyyMMddHHmmss");
    }

    /**
     * 得到当前UTC时间，格式为yyyyMMddHHmmss
     * 对时间做同步处理
     *
     * @return 当前时间的纪元日期
     */
    public String getSyncedCurrentUtcTime() {
        long currentTime = getCurrentTime();
        // A fresh formatter is built here because utcFormat is only used inside the lock and
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(currentTime);
    }

    /**
     * 得到判断是否同步成功的UTC时间
     * 对时间做同步处理
     *
     * @return yyyyMMddHHmmss时间，未同步时为"0"
     */
    public String getSyncedCurrentUtcTimeFormat() {
        String time = getSyncedCurrentUtcTime();
        if (!TimeSyncUtils.getInstance().isTimeSynced()) {
            time = "0";
        }
        return time;
    }

    /**
     * 检查当前时间是否同步
     *
     * @return 是否同步
     */
    public boolean isTimeSynced() {

        boolean ret;
        synchronized (this) {
            ret = synced;
        }

        return ret;
    }

    /**
     * 重置标记
     */
    public void reset() {

        synchronized (this) {
            synced = false;
            timeOffset = 0;
        }
    }

    /**
     * 接收服务器的时间<br>
     * 该时间为服务器响应的时间，UTC时间表现<br>
     *
     * @param serverTime UTC时间字符串
     */
    public void syncTime(String serverTime) {
        Logger.i("ReaderUtils_TimeSyncUtils", "syncTime: " + serverTime);
        synchronized (this) {
            // 开始同步时重置
            reset();

            if (StringUtils.isEmpty(serverTime)) {
                return;
            }

            try {
                long utcTime = utcFormat.parse(serverTime).getTime();
                // elapsedRealtime counts from boot and ignores wall-clock changes, so the offset
                // still holds if the device clock is changed. If the parsed time is 1,000,000 and
                // elapsed time is 200, the offset is 999,800; a later elapsed time of 1,200 then
                // gives 1,001,000.
                timeOffset = utcTime - SystemClock.elapsedRealtime();
                synced = true;
            } catch (ParseException e) {
                Logger.w("ReaderUtils_TimeSyncUtils", "TimeUtils utcToLocal error: " + e.toString());
            }
        }
    }
}
