package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device ids for the analysis SDK (UDID, else a kept UUID; PhoneInfoUtils2 reads them) and the
 * time of its last error-log report.
 */
public final class DeviceIdCache {
    private static final String PREFS_NAME = "analytics_device_cache";

    private static final String KEY_LAST_REPORT_TIME = "last_report_time";

    private static final DeviceIdCache INSTANCE = new DeviceIdCache();

    private DeviceIdCache() {
    }

    public static DeviceIdCache getInstance() {
        return INSTANCE;
    }

    public String getUDID() {
        return PhoneInfoUtils2.getUdid();
    }

    public String getUUID() {
        return PhoneInfoUtils2.getUUID();
    }

    private static SharedPreferences prefs() {
        Context context = AppContext2.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when no report was made yet.
     */
    public long getLastReportTime() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0L : prefs.getLong(KEY_LAST_REPORT_TIME, 0L);
    }

    public void putLastReportTime(long time) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_LAST_REPORT_TIME, time).apply();
        }
    }
}
