package com.huawei.xcom.scheduler.remote.constants;

/**
 * remote key
 */

public interface HeaderKey
{
    /**
     * error code
     */
    String STATUS_CODE = "statusCode";

    /**
     * service name
     */
    String SERVICE_NAME = "serviceName";

    /**
     * method name
     */
    String METHOD_NAME = "methodName";

    /**
     * param types
     */
    String PARAM_TYPES = "paramTypes";

    /**
     * callback code
     */
    String CALLBACK_HASH_CODES = "callbackHashCodes";

    /**
     * callback position
     */
    String CALLBACK_POSITION = "position";
}
