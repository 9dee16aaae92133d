package unnamed;

import android.text.TextUtils;

/**
 * Utils used to adapt specific device
 */
public final class DeviceConfigUtils {

    public static final String TAG = "CompareConfigUtils";

    /**
     * check whether specified device is in config list
     *
     * @param deviceConfig comma separated device names
     * @param device       specified device name
     * @return true if the specified device is in config device(comma separated)
     */
    public static boolean isInList(String deviceConfig, String device) {

        // Null or empty config matches no device.
        if (TextUtils.isEmpty(deviceConfig)) {
            AppLog.d(TAG, "Config devices is empty!");
            return false;
        }

        String currentDevice = StringUtils.str2UpperCase(device);
        AppLog.d(TAG, "Current device is " + currentDevice);
        String[] deviceArray = deviceConfig.split(",");
        for (String singleDevice : deviceArray) {

            // Both sides are upper-cased, so matching ignores case.
            String configDevice = StringUtils.str2UpperCase(singleDevice);

            // Substring match: config entry "P40" matches device "P40 PRO".
            if (!configDevice.isEmpty() && currentDevice.contains(configDevice)) {

                return true;
            }
        }

        return false;
    }
}
