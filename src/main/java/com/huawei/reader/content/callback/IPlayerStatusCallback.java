/*
 * Receives a player status as an int through one call.
 */
package com.huawei.reader.content.callback;

public interface IPlayerStatusCallback {
    /**
     * playerStatusCallback
     */
    void call(int status);
}
