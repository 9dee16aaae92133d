/*
 * Notified when minibar visibility changes; the boxed Boolean argument can be null.
 */
package com.huawei.reader.content.callback;

public interface MinibarVisibleListener {

    /**
     * 状态变化通知
     */
    void onVisibleChanged(Boolean visible);
}
