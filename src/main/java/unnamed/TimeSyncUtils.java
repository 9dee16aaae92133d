/*
 * Provides a clock synced to a server from a UTC time string. syncTime stores the difference
 * between the parsed server time and the time since boot. Later reads add the current boot time to
 * that offset, so changes to the device clock do not affect them. Until a sync succeeds, reads
 * fall back to the device time. The offset and the flag are guarded by the instance's lock.
 */
package unnamed;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * TimeSyncUtils
 *
 */
public final class TimeSyncUtils {

    private static final String TAG = "ReaderUtils_TimeSyncUtils";

    public static final TimeSyncUtils instance = new TimeSyncUtils();

    /**
     * Time offset in mill-second.
     */
    public long offsetMillis = 0;

    public boolean synced = false;

    public SimpleDateFormat utcFormat;

    public TimeSyncUtils() {
        // This parser is used only by syncTime, and only inside the lock, because SimpleDateFormat
        // is not safe to share across threads.
        utcFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Get instance
     *
     * @return TimeSyncUtils instance
     */
    public static TimeSyncUtils getInstance() {
        return instance;
    }

    /**
     * Get current time.
     *
     * @return current time in mill-second
     */
    public long getCurrentTime() {
        if (!isTimeSynced()) {
            AppLog.i(TAG, "time is not synced, return local time");
            return System.currentTimeMillis();
        }

        AppLog.d(TAG, "time is synced, return system time");
        long currentTimeMillis;
        long sinceBootMillis = SystemClock.elapsedRealtime();
        // The flag is checked again under the lock because reset may run between the first check
        // and the read of the offset.
        synchronized (this) {
            if (!synced) {
                return System.currentTimeMillis();
            }
            // Example: if the server time parsed to 1,000,000 ms while boot time was 200,000 ms,
            // the offset is 800,000. At 250,000 ms since boot, this returns 1,050,000.
            currentTimeMillis = sinceBootMillis + offsetMillis;
        }

        return currentTimeMillis;
    }

    public long getCurrentUtcTime() {
        return TimeUtils3.parseLongTime(getSyncedCurrentUtcTime(), "yyyyMMddHHmmss");
    }

    public String getSyncedCurrentUtcTime() {
        long currentLocalTime = getCurrentTime();

        // A new formatter on each call avoids sharing utcFormat outside the lock.
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        localFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return localFormat.format(currentLocalTime);

    }

    public String getSyncedCurrentUtcTimeFormat() {
        String currentTime = getSyncedCurrentUtcTime();

        // Returns "0" instead of a string formatted from the device time when no sync has
        // happened.
        if (!TimeSyncUtils.getInstance().isTimeSynced()) {
            return "0";
        }
        return currentTime;
    }

    /**
     * Get time-synced flag.
     *
     * @return true if time is synced
     */
    public boolean isTimeSynced() {
        synchronized (this) {
            return synced;
        }
    }

    /**
     * Reset time sync flag.
     */
    public void reset() {
        synchronized (this) {
            synced = false;
            offsetMillis = 0;
        }
    }

    /**
     * Sync time
     *
     * @param utcTime UTC date-time string
     */
    public void syncTime(String utcTime) {
        AppLog.i(TAG, "syncTime: " + utcTime);

        synchronized (this) {
            // reset first
            reset();
            if (StringUtils.isEmpty(utcTime)) {
                return;
            }

            // parse to date
            Date utcDate;
            try {
                utcDate = utcFormat.parse(utcTime);
                offsetMillis = utcDate.getTime() - SystemClock.elapsedRealtime();
                synced = true;
            } catch (ParseException e) {
                AppLog.w(TAG, "TimeUtils utcToLocal error: " + e.toString());
            }
        }
    }
}
