package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the generated id of this installation in the app's preferences.
 */
public final class DeviceIdStorage {
    private static final String PREFS_NAME = "device_id_storage";

    private static final String KEY_DEVICE_ID = "device_id";

    private static final DeviceIdStorage INSTANCE = new DeviceIdStorage();

    private DeviceIdStorage() {
    }

    public static DeviceIdStorage getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Context context = AppContext2.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored id, or defaultValue when none is stored.
     */
    public String readDeviceId(String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getString(KEY_DEVICE_ID, defaultValue);
    }

    public void saveDeviceId(String deviceId) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
    }
}
