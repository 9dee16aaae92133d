package com.huawei.openalliance.ad.constant;

/**
 * The meaning of Flag on when requesting applications.
 */
public interface NotifyKitWhenRequest {

    /**
     * off
     */
    int OFF = 0;
    /**
     * on
     */
    int ON = 1;

}
