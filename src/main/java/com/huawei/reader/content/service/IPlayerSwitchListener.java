package com.huawei.reader.content.service;

import com.huawei.reader.common.dispatch.IDispatchCallback;
import com.huawei.reader.content.model.bean.PlayerItem;

/**
 * 播放切换监听
 *
 */
public interface IPlayerSwitchListener extends IDispatchCallback {
    /**
     * 切换通知
     *
     * @param item 切换后的对象
     */
    void onSwitchNotify(PlayerItem item);
}
