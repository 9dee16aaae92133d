package unnamed;

/**
 * The device as HarmonyOS bundle management sees it: its type ("phone", "wearable", "tv", ...) and
 * the OS API version (0 when unknown).
 */
public class DeviceInfo2 {

    private final String deviceType;

    private final int apiVersion;

    public DeviceInfo2(String deviceType, int apiVersion) {
        this.deviceType = deviceType;
        this.apiVersion = apiVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    @Override
    public String toString() {
        return "DeviceInfo{deviceType=" + deviceType + ", apiVersion=" + apiVersion + "}";
    }
}
