package unnamed;

import android.os.Bundle;

import com.huawei.HWRely;

import java.util.List;

/**
 * Device and app-variant checks in one place: which host app and version this runs in
 * (AppSignatureChecker), the brand (DeviceBrandInfo), the device kind, and the process.
 */
public class DeviceUtils {
    private static final String PROCESS_STATE_KEY_PREFIX = "process_state_";

    protected DeviceUtils() {
    }

    public static boolean isEinkVersion() {
        return AppSignatureChecker.isEinkVersion();
    }

    public static boolean isAliVersion() {
        return AppSignatureChecker.isAliVersion();
    }

    public static boolean isListenSDK() {
        return AppSignatureChecker.isListenSDK();
    }

    public static boolean isPhonePadVersion() {
        return AppSignatureChecker.isPhonePadVersion();
    }

    public static boolean isSelfVersion() {
        return AppSignatureChecker.isSelfVersion();
    }

    public static boolean isHaReaderApp() {
        return AppSignatureChecker.isHaReaderApp();
    }

    public static boolean isHdReaderApp() {
        return AppSignatureChecker.isHdReaderApp();
    }

    public static boolean isHnReaderApp() {
        return AppSignatureChecker.isHnReaderApp();
    }

    public static boolean isHimovieApp() {
        return AppSignatureChecker.isHimovieApp();
    }

    public static boolean isHwIReaderApp() {
        return AppSignatureChecker.isHwIReaderApp();
    }

    public static boolean isWearGuardApp() {
        return AppSignatureChecker.isWearGuardApp();
    }

    public static List<String> analysisInstalledAppList(String[] packages) {
        return AppSignatureChecker.analysisInstalledAppList(packages);
    }

    public static void removeSaveInstanceState(Bundle bundle) {
        AppSignatureChecker.removeSaveInstanceState(bundle);
    }

    public static String getBrand() {
        return DeviceBrandInfo.getBrand();
    }

    public static String getAppBrandId() {
        return DeviceBrandInfo.getAppBrandId();
    }

    public static boolean isPVersion() {
        return DeviceBrandInfo.isPVersion();
    }

    /**
     * A device of another maker than the one the app was built for.
     */
    public static boolean isThirdDevice() {
        return DeviceInfo4.isThirdDevice();
    }

    public static boolean isPad() {
        return HWRely.isPad();
    }

    /**
     * Width that the layout has: the window's in multi-window mode, else the display's.
     */
    public static int getLayoutWidth() {
        return CatalogLayoutUtils.getLayoutWidth();
    }

    /**
     * The main process writes its log files itself; the other processes hand theirs to it.
     */
    public static boolean shouldUseFileLogger() {
        return GlobalConfig.isMainProcess();
    }

    /**
     * Preferences key under which this process keeps its state (pid and whether it is in the
     * background).
     */
    public static String getProcessStateKey() {
        return PROCESS_STATE_KEY_PREFIX + GlobalConfig.getProcessName();
    }
}
