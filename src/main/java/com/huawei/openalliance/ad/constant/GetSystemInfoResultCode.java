package com.huawei.openalliance.ad.constant;

/**
 * Result code of getting system info
 */

public interface GetSystemInfoResultCode {
    /**
     * Get information successfully
     */
    int GET_INFO_OK = 0;

    /**
     * Get information failure, may be caused by unspecified exception
     */
    int GET_INFO_FAIL = 1;

    /**
     * Get information failure, permission of get the specified type of info
     * is deny
     */
    int PERMISSION_DENY = 2;

    /**
     * Get information failure, permission of get the specified type of info
     * is deny forever
     */
    int PERMISSION_DENY_FOREVER = 3;
}
