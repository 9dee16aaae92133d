/*
 * Receives a single int result, as held by ChainableCheck's callback field.
 */
package com.huawei.openalliance.ad;

public interface IntCallback {
    void onResult(int value);
}
