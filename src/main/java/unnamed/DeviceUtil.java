package unnamed;

import android.os.Build;

/**
 * The device's maker and EMUI version.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * EMUI of the device, read once.
     */
    public static final class VersionInfo {
        /**
         * EMUI API level, 0 on a device without EMUI.
         */
        public static final int sdkInt = EmuiInfo.getInstance().getApiLevel();

        /**
         * EMUI version, e.g. "10.1.0", "" without EMUI.
         */
        public static final String emuiVersion = EmuiInfo.getInstance().getEmuiVersion();

        private VersionInfo() {
        }
    }

    /**
     * EMUI 3 (version 3.0 or 3.1).
     */
    public static boolean isEMUI3x() {
        return VersionInfo.emuiVersion.startsWith("3.");
    }

    public static boolean isHuaweiDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
