package unnamed;

import com.huawei.reader.http.config.PartnerRequestConfig;

/**
 * Start of the request SDK (request configs, device id once the phone permission is granted);
 * HrRequestSdk does the work.
 */
public final class DeviceIdInitializer {
    private DeviceIdInitializer() {
    }

    public static void init() {
        HrRequestSdk.init();
    }

    public static void initDeviceIdIfPermissionGranted() {
        HrRequestSdk.initDeviceIdIfPermissionGranted();
    }

    public static RequestConfig3 getCommonRequestConfig() {
        return HrRequestSdk.getCommonRequestConfig();
    }

    public static PartnerRequestConfig getPartnerRequestConfig() {
        return HrRequestSdk.getPartnerRequestConfig();
    }
}
