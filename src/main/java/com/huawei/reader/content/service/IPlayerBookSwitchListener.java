package com.huawei.reader.content.service;

import com.huawei.reader.common.dispatch.IDispatchCallback;

/**
 * 书籍切换监听
 *
 */
public interface IPlayerBookSwitchListener extends IDispatchCallback {
    /**
     * 切换通知
     *
     * @param oldBookId 之前的专辑id
     * @param currentBookId 现在的专辑id
     */
    void onBookSwitchNotify(String oldBookId, String currentBookId);
}
