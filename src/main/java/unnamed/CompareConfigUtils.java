/*
 * Checks whether the current device's build model matches any entry in a comma-separated
 * configuration list, upper-casing both sides with StringUtils.str2UpperCase before comparing.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 机型配置比较工具类
 */
public final class CompareConfigUtils {
    public static final String TAG = "CompareConfigUtils";

    /**
     * 根据配置中的机型名称，判断当前机型是否在配置列表
     *
     * @param configDevices 配置中的机型名称
     * @return 是/否
     */
    public static boolean isInList(String configDevices) {
        if (TextUtils.isEmpty(configDevices)) {
            AppLog.d(TAG, "Config devices is empty!");
            return false;
        }

        String currentDevice =
            StringUtils.str2UpperCase(DeviceInfo3.getBuildMode());

        AppLog.d(TAG, "Current device is " + currentDevice);

        String[] arr = configDevices.split(",");
        for (String device : arr) {
            // This is a substring match: for a current value "ABC-X1", the entry "abc" matches.
            // Empty entries, as produced by ",,", are skipped because an empty string is contained
            // in every device name.
            if (!device.isEmpty() && currentDevice.contains(StringUtils.str2UpperCase(device))) {
                return true;
            }
        }

        return false;
    }
}
