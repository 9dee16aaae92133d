/*
 * Keyed flag store that writes a string map under a key and reads back presence, status, a checked
 * flag and a count.
 */
package com.huawei.openalliance.ad;

import java.util.Map;

public interface FlagStore {
    void storeMap(String key, Map<String, String> map);

    boolean containsKey(String key);

    int getStatus(String key);

    boolean isChecked(String key);

    int getCountByKey(String key);
}
