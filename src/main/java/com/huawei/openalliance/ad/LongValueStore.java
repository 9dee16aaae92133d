/*
 * Keyed long-value store that also reports its size and a version number.
 */
package com.huawei.openalliance.ad;

public interface LongValueStore {
    int getSize();

    long getLongValue(String key);

    void putLongValue(String key, long value);

    int getVersion();

    void removeValue(String key);
}
