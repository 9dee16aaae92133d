package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * What the crash monitor's parts share: the app context, whether monitoring is on, the user and
 * device info its reports carry, and the state of the device id it waits for.
 */
public final class AppContextHolder2 {
    private static final DeviceIdState DEVICE_ID_STATE = new DeviceIdState();

    private AppContextHolder2() {
    }

    public static Context getContext() {
        Context context = GlobalConfig.getContext();
        return context != null ? context : AppContextHolder.getContext();
    }

    public static boolean isMonitorEnabled() {
        return GlobalConfig.monitorEnabled;
    }

    public static UserDeviceInfo getDeviceInfo() {
        return GlobalConfig.userInfo;
    }

    public static DeviceIdState getDeviceIdState() {
        return DEVICE_ID_STATE;
    }

    /** The device id once it is known. */
    public static final class DeviceIdState {
        private volatile String deviceId;

        public boolean isDeviceIdReady() {
            return !TextUtils.isEmpty(deviceId) && !"0".equals(deviceId);
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
