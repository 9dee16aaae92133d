/*
 * Keyed storage of string, int and long values, with removal, listing of all entries, a size limit
 * and a batch insert of string items stamped with one time.
 */
package com.huawei.openalliance.ad;

import java.util.List;
import java.util.Map;

public interface KeyValueStore {
    void putString(String key, String value);

    String getString(String key);

    void setMaxSize(long stringSet);

    void putInt(String key, int value);

    int getInt(String key);

    long getLong(String key);

    void remove(String key);

    Map<String, String> getAll();

    long getCount();

    void putLong(String key, long count);

    long getLongOrDefault(String key);

    void putAllWithTime(List<String> items, long refreshTime);
}
