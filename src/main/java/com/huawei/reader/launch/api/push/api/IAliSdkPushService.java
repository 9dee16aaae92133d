package com.huawei.reader.launch.api.push.api;

import unnamed.ComponentService;
import unnamed.PushMsgData;

/**
 * 阿里推送service
 */
public interface IAliSdkPushService extends ComponentService {
    /**
     * handlePushMessage
     * @param taskId taskId
     * @param cloudPushServiceKey cloudPushServiceKey
     * @return PushMsgData
     */
    PushMsgData handlePushMessage(String taskId, String cloudPushServiceKey);

}
