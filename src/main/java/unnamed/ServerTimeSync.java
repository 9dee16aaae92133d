/*
 * Keeps an offset between a server time string and the device's elapsed-realtime clock so callers
 * can read the server's current time. syncTime parses a UTC yyyyMMddHHmmss string and stores
 * serverTime minus elapsedRealtime. getCurrentTime adds that offset back to elapsedRealtime, or
 * falls back to System.currentTimeMillis when no sync has succeeded. The synced flag and offset
 * are read and written under the instance lock, and the string getters format the result in UTC.
 */
package unnamed;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 时间单例
 * 功能单例处理系统时间与服务器同步时间
 * Description: 服务器时间
 */

public final class ServerTimeSync {
    public static final String TAG = "TimeSyncUtils";
    public static final String DATE_FORMAT = "yyyyMMddHHmmss";
    public static final String READ_LOCAL_TIME = "readLocalTime";
    /** 非同步的服务器时间 */
    public static final String DEFAULT_TIME = "0";
    /**
     * Written only under the instance lock; true only after a successful parse in syncTime.
     */
    public boolean timeSynced = false;
    /**
     * Server epoch milliseconds minus elapsedRealtime at sync time.
     */
    public long timeOffsetMillis = 0;
    /**
     * SimpleDateFormat is not thread-safe, so this shared formatter is used only inside syncTime's
     * lock.
     */
    public SimpleDateFormat utcFormat = null;
    public static final ServerTimeSync INSTANCE = new ServerTimeSync();

    public ServerTimeSync() {
        utcFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * 获取单例-时间对象
     *
     * @return 单例时间对象
     */
    public static ServerTimeSync getInstance() {
        return INSTANCE;
    }

    /**
     * 获取当前时间，时间已同步时通过SystemClock.elapsedRealtime()加上偏移量算出，未同步时返回本地时间。
     * @return 当前时间
     */
    public long getCurrentTime() {
        if(!isTimeSynced() || shouldSkipSync()) {
            Logger.i(TAG, "time is not synced, return local time");
            return System.currentTimeMillis();
        } else {
            Logger.d(TAG, "time is synced, return system time");
            // elapsedRealtime does not jump when the device wall clock is changed. With server
            // time 1000000 and elapsed 400 at sync, the offset is 999600; when elapsed reaches 500
            // this returns 1000100.
            long localTime = SystemClock.elapsedRealtime();
            synchronized (this) {
                return  localTime + timeOffsetMillis;
            }
        }
    }

    /**
     * 获取同步后的服务器时间（UTC）
     * @return 现在时间ex:"yyyyMMddHHmmss"
     */
    public String getSyncedCurrentUtcTime() {
        long currentTime = getCurrentTime();
        // A fresh formatter per call avoids sharing utcFormat outside the lock.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(currentTime);
    }

    /**
     * 获取同步后的服务器时间，未同步时返回 "0"
     * @return 现在时间ex:"yyyyMMddHHmmss"
     */
    public String getSyncedCurrentUtcTimeFormat() {
        String currentTime = getSyncedCurrentUtcTime();
        // The time is formatted first and then discarded when unsynced, so the result is "0"
        // whenever no sync is in effect.
        if (!getInstance().isTimeSynced()) {
            return DEFAULT_TIME;
        }
        return currentTime;
    }

    /**
     * 判断时间是否同步
     * @return true同步，false非同步
     */
    public boolean isTimeSynced() {
        synchronized (this) {
            return timeSynced;
        }
    }

    /**
     * 复位
     */
    public void reset() {
        synchronized (this) {
            timeSynced = false;
            timeOffsetMillis = 0;
        }
    }

    /**
     * 设置时间
     * @param time ex: "yyyyMMddHHmmss"
     */
    public void syncTime(String time) {
        Logger.i(TAG, "syncTime: " + time);
        synchronized (this) {
            // 直接复位，重新创建同步；
            reset();
            if (!StringUtils.isEmpty(time)) {
                try {
                    long serverTime = utcFormat.parse(time).getTime();
                    timeOffsetMillis = serverTime - SystemClock.elapsedRealtime();
                    timeSynced = true;
                } catch (ParseException e) {
                    // On a parse failure timeSynced stays false, so callers get local time.
                    Logger.w(TAG, "TimeUtils utcToLocal error: " + e.toString());
                }
            }
        }
    }

    private boolean shouldSkipSync() {
        // 预留，当前总是返回false
        return false;
    }
}
