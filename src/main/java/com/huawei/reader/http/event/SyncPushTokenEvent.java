package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 同步推送token事件
 *
 */
public class SyncPushTokenEvent extends BaseInnerEvent {
    public String pushToken;

    /**
     * 同步推送token事件
     *
     * @param pushToken 推送token
     * @param accessToken 鉴权token
     */
    public SyncPushTokenEvent(String pushToken, String accessToken) {
        setPushToken(pushToken);
        // setAccessToken is inherited from BaseInnerEvent; neither token is checked for null here.
        setAccessToken(accessToken);
    }

    /**
     * 获取推送token
     *
     * @return 推送token
     */
    public String getPushToken() {
        return pushToken;
    }

    /**
     * 设置推送token
     *
     * @param pushToken 推送token
     */
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
