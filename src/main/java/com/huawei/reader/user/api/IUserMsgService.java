package com.huawei.reader.user.api;

import unnamed.BaseService;

/**
 * 前端用户消息服务服务接口类。
 *
 *
 */
public interface IUserMsgService extends BaseService {
    /**
     * 清除''我的‘'TAB页面消息中心小红点
     */
    void clearMyTabMsgCenterRedDot();

    /**
     * 清空【全局推送设置】列表表格，然后手动插入一行。
     */
    void deleteAllUserMsgSwitchRecord();
}
