package unnamed;

import android.content.Context;

/**
 * Application context manager
 */

public final class AppContext2 {
    public static final String TAG = "AppContext";
    public static String fileDirPath = "";
    /**
     * Moves from INIT to DIRECT_BOOT on initDeviceProtectedStorageContext, then to READY on
     * notifyDirectBootComplete.
     */
    public static AppBootState bootStatus = AppBootState.INIT;
    public static Context appContext;
    public static Context deviceProtectedContext;

    public enum AppBootState {
        INIT,
        DIRECT_BOOT,
        READY;

        AppBootState() {
        }
    }

    /**
     * Get application context
     * @return Context
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Initialize application context
     * @param newContext Context
     */
    public static void init(Context newContext) {
        appContext = newContext;
    }

    /**
     * Initialize application context in direct boot status
     * @param newContext Context
     */
    public static void initDeviceProtectedStorageContext(Context newContext) {
        deviceProtectedContext = newContext;
        bootStatus = AppBootState.DIRECT_BOOT;
        AppLog2.info3(TAG, "initDeviceProtectedStorageContext");
    }

    /**
     * To notify that direct boot is completed
     */
    public static void notifyDirectBootComplete() {
        bootStatus = AppBootState.READY;
        AppLog2.info3(TAG, "notifyDirectBootComplete");
    }

    /**
     * Get device protected context in direct boot state
     * @return context
     */
    public static Context getDeviceProtectedStorageContext() {
        return deviceProtectedContext;
    }

    /**
     * Return context is same state as when it is initialized.
     * @return if context is changed status return false.
     */
    public static boolean isAppContextActive() {
        // False only while in direct boot with a device-protected context set. Otherwise the app
        // context can be used.
        return (deviceProtectedContext == null || bootStatus != AppBootState.DIRECT_BOOT);
    }

    public static boolean isDirectBootStatus() {
        return (bootStatus == AppBootState.DIRECT_BOOT);
    }

    /**
     * Set file dir path
     * @param path dir path
     */
    public static void setFileDirPath(String path) {
        fileDirPath = path;
    }

    /**
     * Get file dir path
     * @return dir path
     */
    public static String getFileDirPath() {
        // Prefers the live files directory. fileDirPath is used only when there is no context or
        // no files directory.
        if ((appContext != null) && (appContext.getFilesDir() != null)) {
            return appContext.getFilesDir().getPath();
        } else {
            return fileDirPath;
        }
    }

}
