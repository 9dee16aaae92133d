/*
 * Tells whether to warn about mobile data use: it requires a mobile connection and the user
 * setting, which defaults to on; the overload taking a size also requires that size to exceed the
 * threshold.
 */
package unnamed;

public class DataDialogUtils {
    // The configured threshold is in megabytes.
    public static boolean isOverNotWifiTipSize(long fileSize) {
        // For example, a threshold of 1.5 gives 1572864 bytes.
        return fileSize > ((long) ((ConfigManager.getInstance().getCustomConfig().getNotWifiTipsWhenFileSize() * 1024.0f) * 1024.0f));
    }

    public static boolean isShowDataDialog(long fileSize) {
        return NetworkChangeMonitor.isMobileConn() && SpUtils.getBoolean("user_sp", "key_mobile_data_usage_setting", true) && isOverNotWifiTipSize(fileSize);
    }

    public static boolean isShowDataDialog() {
        return NetworkChangeMonitor.isMobileConn() && SpUtils.getBoolean("user_sp", "key_mobile_data_usage_setting", true);
    }
}
