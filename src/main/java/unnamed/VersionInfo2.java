package unnamed;

import com.torbedor.iReader.app.DeviceInfor;

/**
 * What the audio module reports of the host app with its requests: the app's version code and the device's id.
 * (unnamed.VersionInfo is another class of that name: the build constants of the HVI concurrent component.)
 */
public final class VersionInfo2 {
    private static final VersionInfo2 INSTANCE = new VersionInfo2();

    private VersionInfo2() {
    }

    public static VersionInfo2 getInstance() {
        return INSTANCE;
    }

    public int getVersionCode() {
        return AppBuildConfig.VERSION_CODE;
    }

    public String getDeviceId() {
        return DeviceInfor.getDeviceId();
    }
}
