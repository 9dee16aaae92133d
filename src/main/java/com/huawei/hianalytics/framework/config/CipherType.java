/*
 * Names two AES cipher modes, CBC and GCM, as selectable cipher types.
 */
package com.huawei.hianalytics.framework.config;

public enum CipherType {
    AESCBC,
    AESGCM;
}
