/*
 * Holds a token with its name, status and timestamp, each settable, plus a validity check on a
 * value.
 */
package com.huawei.openalliance.ad;

public interface TokenStore {
    boolean isValid(String value);
    int getState();
    long getTimestamp();
    String getToken();
    String getName();
    void setToken(String token);
    void setValue(String value);
    void setName(String name);
    void setStatus(int status);
    void setTimestamp(long timestamp);
}
