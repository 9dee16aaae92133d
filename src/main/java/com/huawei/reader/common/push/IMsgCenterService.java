package com.huawei.reader.common.push;

import unnamed.BaseService;

/**
 * 消息中心服务
 */
public interface IMsgCenterService extends BaseService {
    // 更新消息中心桌面角标
    void updateMessageCenterDesktopDotNum();
}
