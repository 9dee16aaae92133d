/*
 * Generic one-method callback that delivers a single result of type T.
 */
package com.huawei.phoneservice.feedback.media.api.result;

public interface ResultCallback2<T> {

    void onResult(T result);
}
