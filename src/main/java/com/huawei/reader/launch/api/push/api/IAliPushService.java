package com.huawei.reader.launch.api.push.api;

import unnamed.ComponentService;
import unnamed.PushMsgData;

/**
 * 阿里推送service
 */
public interface IAliPushService extends ComponentService {

    /**
     * handlePushMessage
     *
     * @param pushMsg             pushMsg
     * @param cloudPushServiceKey cloudPushServiceKey
     * @return PushMsgData
     */
    PushMsgData handlePushMessage(String pushMsg, String cloudPushServiceKey);
}
