package com.huawei.reader.user.api;

import com.huawei.reader.common.push.IMsgCenterService;

/**
 * 获取消息中心的未读消息数的接口。
 *
 */
public interface IMessageCenterService extends IMsgCenterService {
    /**
     * 更新【我的】页消息中心项的红点数
     *
     */
    @Override
    void updateMessageCenterDesktopDotNum();
}
