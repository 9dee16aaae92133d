package com.huawei.xcom.scheduler.remote.constants;

/**
 * body key
 * remote key in bundle
 */
public interface BodyKey
{
    /**
     * bundle key
     */
    String MESSAGE_ENTITY = "messageEntity";

    /**
     * key prefix
     */
    String KEY_PREFIX = "com.huawei.xcom.remote.key.prefix";
}
