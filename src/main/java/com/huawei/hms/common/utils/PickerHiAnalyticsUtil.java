package com.huawei.hms.common.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * The class is only used for Picker. You are not advised to use it for other purposes.
 * HiAnalytics status utility
 *
 * @hide
 */
public class PickerHiAnalyticsUtil {
    /**
     * The status of HiAnalytics success
     */
    public static final int HIANALYTICS_STATUS_SUCCESS = 0;

    /**
     * The status of HiAnalytics failure
     */
    public static final int HIANALYTICS_STATUS_FAILURE = 1;

    /**
     * SIGN_IN_SUCCESS
     */
    public static final int SIGN_IN_SUCCESS = 0;

    /**
     * success result set
     */
    public static final Set<Integer> SUCCESS_SET = new HashSet<Integer>();

    static {
        // Only SIGN_IN_SUCCESS (0) counts as success. Codes added here also map to
        // HIANALYTICS_STATUS_SUCCESS.
        SUCCESS_SET.add(SIGN_IN_SUCCESS);
    }

    /**
     * Returns the status(Success or Failure) based on the Result Code
     * @param resultCode - The result code of the signIn or SignOut etc.
     * @return Status of HiAnalytics(Success or Failure)
     */
    public static int getHiAnalyticsStatus(int resultCode) {
        // Any code not in SUCCESS_SET, including unknown or negative ones, is reported as failure.
        if (SUCCESS_SET.contains(resultCode)) {
            return HIANALYTICS_STATUS_SUCCESS;
        } else {
            return HIANALYTICS_STATUS_FAILURE;
        }
    }
}
