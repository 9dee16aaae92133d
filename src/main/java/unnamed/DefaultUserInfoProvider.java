package unnamed;

import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.plugin.PluginRely;

/** GlobalConfig's user and device info, read from the app's signed-in account and device. */
public class DefaultUserInfoProvider implements UserDeviceInfo {
    @Override
    public String getUserId() {
        return PluginRely.getUserName();
    }

    @Override
    public String getDid() {
        return DeviceInfor.getDeviceId();
    }

    /** The account's session id is the token its sign-in hands out. */
    @Override
    public String getToken() {
        return PluginRely.getUserSSID();
    }

    @Override
    public String getChannel() {
        return PluginRely.getChannelId();
    }

    @Override
    public String getAppVersion() {
        return PluginRely.getHostVersion();
    }
}
