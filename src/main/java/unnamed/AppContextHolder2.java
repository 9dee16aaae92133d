package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.services.apm.api.IHttpService;

/**
 * What the crash monitor's parts share: the app context, whether monitoring is on, the client its
 * reports are posted with, the user and device info they carry, and the state of the device id it
 * waits for.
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

    /** The client that reports are posted with. */
    public static IHttpService getHttpClient() {
        return GlobalConfig.httpService;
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
