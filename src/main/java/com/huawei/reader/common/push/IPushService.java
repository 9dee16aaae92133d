package com.huawei.reader.common.push;

import androidx.annotation.NonNull;

import unnamed.BaseService;
import unnamed.PushMsgData;

/**
 * 推送消息服务
 *
 */
public interface IPushService extends BaseService {
    // 推送消息Tab相关，需要刷新对应Tab上的消息点数
    void onPushMsgRefreshTabRedDot(@NonNull PushMsgData pushMsgData);
}
