package com.huawei.reader.content.service;

import com.huawei.reader.common.dispatch.IDispatchCallback;

/**
 *  服务监听
 *
 */
public interface IPlayerServiceListener extends IDispatchCallback {
    /**
     * 播放通知栏关闭通知
     */
    void onServiceClosed();
}
