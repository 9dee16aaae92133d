/*
 * Keeps a shared clock offset, taken from a server UTC time, so that later readings follow that
 * server clock. syncTime parses a "yyyyMMddHHmmss" UTC string and stores its difference from
 * elapsedRealtime. getSyncedMillis adds the offset back while synced and not forced local, and
 * otherwise returns the device wall clock. The string getters format that value in UTC, and the
 * synchronized methods guard the static state with the class lock.
 */
package unnamed;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeSyncUtils2 {
    public static final String DATE_PATTERN = "yyyyMMddHHmmss";
    public static final String NOT_SYNCED_TIME = "0";
    public static final String TAG = "TimeSyncUtils";
    public static final SimpleDateFormat UTC_FORMAT = new SimpleDateFormat(DATE_PATTERN, Locale.US);
    public static boolean forceLocal = false;
    public static boolean synced = false;
    public static long timeOffset = 0;

    static {
        UTC_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static long getSyncedMillis() {
        if (forceLocal || !synced) {
            AppLog.info(TAG, "time is not synced, return local time");
            return System.currentTimeMillis();
        }
        AppLog.debug(TAG, "time is synced, return system time");
        // elapsedRealtime counts from boot and ignores device clock changes. If the parsed time
        // was T when elapsedRealtime read E, the offset is T minus E, and 5000 ms later this
        // returns T plus 5000.
        return SystemClock.elapsedRealtime() + timeOffset;
    }

    public static String getCurrentUtcTimeString() {
        long syncedMillis = getSyncedMillis();
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe and this
        // method takes no lock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(Long.valueOf(syncedMillis));
    }

    public static synchronized long getCurrentTime() {
        long syncedMillis;
        synchronized (TimeSyncUtils2.class) {
            syncedMillis = getSyncedMillis();
        }
        return syncedMillis;
    }

    public static synchronized String getSyncedCurrentUtcTime() {
        String currentUtcTimeString;
        synchronized (TimeSyncUtils2.class) {
            currentUtcTimeString = getCurrentUtcTimeString();
        }
        return currentUtcTimeString;
    }

    public static synchronized String getSyncedCurrentUtcTimeFormat() {
        String currentUtcTimeString;
        synchronized (TimeSyncUtils2.class) {
            // Returns "0" when not synced. When synced but forced local, the formatted time comes
            // from the device clock.
            currentUtcTimeString = synced ? getCurrentUtcTimeString() : NOT_SYNCED_TIME;
        }
        return currentUtcTimeString;
    }

    public static synchronized boolean isTimeSynced() {
        boolean timeSynced;
        synchronized (TimeSyncUtils2.class) {
            timeSynced = synced;
        }
        return timeSynced;
    }

    public static synchronized void reset() {
        synchronized (TimeSyncUtils2.class) {
            synced = false;
            timeOffset = 0;
        }
    }

    public static void setForceLocal(boolean isForceLocal) {
        forceLocal = isForceLocal;
    }

    public static synchronized void syncTime(String utcTime) {
        synchronized (TimeSyncUtils2.class) {
            AppLog.info(TAG, "syncTime: " + utcTime);
            // Clearing first means an empty or unparsable string leaves the state unsynced with a
            // zero offset, rather than keeping the previous offset.
            reset();
            if (!StringUtils.isEmpty(utcTime)) {
                try {
                    timeOffset = UTC_FORMAT.parse(utcTime).getTime() - SystemClock.elapsedRealtime();
                    synced = true;
                } catch (ParseException e) {
                    AppLog.warn(TAG, "TimeUtils utcToLocal error: " + e.toString());
                }
            }
        }
    }
}
