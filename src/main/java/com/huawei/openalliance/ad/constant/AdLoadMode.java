/*
 * Three load modes; their declared order fixes ordinal() and the results of compareTo.
 */
package com.huawei.openalliance.ad.constant;

public enum AdLoadMode {
    REAL_NEW, REAL, CACHE
}
