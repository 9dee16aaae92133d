package com.huawei.openalliance.ad.constant;

/**
 * Valid status of group id
 */
public interface GroupIdStatusCode {

    /**
     * group id is in own valid status
     */
    int SUCCESS = 0;

    /**
     * Context is empty, may be caused by calling an interface before calling
     * init method
     */
    int EMPTY_CONTEXT = 1;

    /**
     * group id is empty
     */
    int EMPTY_GROUP_ID = 2;

    /**
     * Authentication failed
     */
    int AUTH_FAILED = 3;

    /**
     * group id not in permit list
     */
    int NOT_IN_PERMIT_LIST = 4;

    /**
     * decrypt fail
     */
    int DECRYPT_FAILED = 5;

    /**
     * current available for child mode
     */
    int CHILD_MODE = 6;

    /**
     * RPT is not available
     */
    int RPT_NOT_ENABLE = 7;

    /**
     * cache empty
     */
    int EMPTY_CACHE = 8;

    /**
     * oaid or gaid is not empty
     */
    int OAID_OR_GAID_NOT_EMPTY = 9;

    /**
     * brain function not enabled
     */
    int BRAIN_NOT_ENABLE = 10;

    /**
     * Codes run from 0 to 11 with no gaps. Only 0 is the valid status.
     */
    int LOW_PPS_KIT_VERSION = 11;
}
