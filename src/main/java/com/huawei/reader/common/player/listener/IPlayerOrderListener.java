package com.huawei.reader.common.player.listener;

/**
 * 是否弹默认订购弹窗
 */
public interface IPlayerOrderListener {

    /**
     * 播放器触发弹出订阅弹窗
     *
     * @return 是否继续执行默认订阅弹窗操作（true 执行默认订阅页面弹出流程，false 使用外层自定义弹窗方式）
     */
    boolean enableShowOrderDialog();
}
