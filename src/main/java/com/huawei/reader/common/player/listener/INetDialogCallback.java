package com.huawei.reader.common.player.listener;

/**
 * 网络弹窗回调监听
 */
public interface INetDialogCallback {

    /**
     * 播放弹窗结果
     *
     * @param isConfirm 是否确认
     */
    void doCallback(boolean isConfirm);
}
