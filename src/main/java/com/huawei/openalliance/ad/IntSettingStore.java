/*
 * Minimal keyed store that writes long values but reads int values.
 */
package com.huawei.openalliance.ad;

public interface IntSettingStore {
    void putLongValue(String key, long value);

    int getIntValue(String key);
}
