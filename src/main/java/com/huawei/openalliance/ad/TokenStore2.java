/*
 * Returns a token, stores a string map in bulk and counts values for a given string.
 */
package com.huawei.openalliance.ad;

import java.util.Map;

public interface TokenStore2 {
    String getToken();

    void putAll(Map<String, String> map);

    int getValueCount(String str);
}
