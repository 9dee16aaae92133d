package com.huawei.reader.common.player.listener;

/**
 * 判断是否展示网络弹窗
 */
public interface IPlayerNoteListener {
    /**
     * 判断是否需要展示网络弹窗
     *
     * @return boolean 是否需要展示
     */
    boolean enableShowNetNote();
}
