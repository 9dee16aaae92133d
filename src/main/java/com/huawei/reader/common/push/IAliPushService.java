/*
 * Service that receives the raw push messages HRMessageService forwards instead of handling
 * itself.
 */
package com.huawei.reader.common.push;

import com.huawei.hms.push.RemoteMessage;

import unnamed.BaseService;

/**
 * 阿里SDK推送消息服务
 *
 */
public interface IAliPushService extends BaseService {
    void onMessageReceived(RemoteMessage message);
}
