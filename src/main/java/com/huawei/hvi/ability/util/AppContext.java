package com.huawei.hvi.ability.util;

import android.content.Context;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * AppContext
 *
 */
public final class AppContext {
    /**
     * Set by init; stays null until then.
     */
    public static Context mContext;

    public static Context mDeviceProtectedStorageContext;

    public static final String TAG = "AppContext";

    /**
     * boot status
     */
    public enum Status {
        /**
         * Initial state
         */
        INIT,

        /**
         * Direct boot state
         */
        DIRECT_BOOT,

        /**
         * Direct boot completed
         */
        READY
    }

    public static Status status;

    static {
        // Stays INIT until initDeviceProtectedStorageContext or notifyDirectBootComplete is
        // called.
        status = Status.INIT;
    }

    /**
     * Initial configuration
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Whether there is no device protected storage context or the status is not direct boot
     */
    public static boolean isAppContextActive() {
        // False only while in DIRECT_BOOT with a protected storage context set.
        return mDeviceProtectedStorageContext == null || status != Status.DIRECT_BOOT;
    }

    /**
     * DirectBoot status
     */
    public static boolean isDirectBootStatus() {
        return status == Status.DIRECT_BOOT;
    }

    /**
     * Boot complete
     */
    public static void notifyDirectBootComplete() {
        // Leaves the protected storage context in place; only the status changes.
        status = Status.READY;
        Logger.i(TAG, "notifyDirectBootComplete");
    }

    /**
     * @return application context
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Sets the device protected storage context and enters direct boot status
     */
    public static void initDeviceProtectedStorageContext(Context context) {
        mDeviceProtectedStorageContext = context;
        // Setting the protected context always puts the app into DIRECT_BOOT.
        status = Status.DIRECT_BOOT;
        Logger.i(TAG, "initDeviceProtectedStorageContext");
    }

    /**
     * @return device protected storage context
     */
    public static Context getDeviceProtectedStorageContext() {
        return mDeviceProtectedStorageContext;
    }

    /**
     * The file path of the application private directory
     */
    public static String getFileDirPath() {
        // Returns "" before init or when the files dir is unavailable.
        if (mContext == null || mContext.getFilesDir() == null) {
            return "";
        }
        return mContext.getFilesDir().getPath();
    }
}
