package com.huawei.reader.utils.tools;

/**
 * Receives one result of an asynchronous step (a request, a click, an exposure).
 *
 * @param <T> result type
 */
public interface Callback<T> {
    void callback(T result);
}
