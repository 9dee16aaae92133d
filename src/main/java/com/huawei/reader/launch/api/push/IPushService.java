package com.huawei.reader.launch.api.push;

import android.content.Context;
import android.content.Intent;

import unnamed.Cancelable2;
import unnamed.ComponentService;
import unnamed.QueryCallback;

/**
 * IPushService
 */
public interface IPushService extends ComponentService {
    /**
     * connectClient
     * @param context context
     */
    void connectClient(Context context);

    /**
     * queryPushMsg
     * @param callback callback
     * @return Cancelable2
     */
    Cancelable2 queryPushMsg(QueryCallback callback);

    /**
     * savePushMsg to SP
     * @param msgType msgType
     * @param readed readed
     * @param category category
     * @param extra extra
     */
    void saveHotDotPushMsg(String msgType, boolean readed, String category, String extra);

    /**
     * getPushIntent
     * @param isNewNotification isNewNotification
     * @return Intent
     */
    Intent getPushIntentInSp(boolean isNewNotification);

    /**
     * deletePushMsgInSp
     * @return boolean
     */
    boolean deletePushMsgInSp();

    /**
     * getPushNotifyStatus
     * @return boolean
     */
    boolean getPushNotifyStatus();

    /**
     * enableOnlineService
     * @param sense context
     */
    void enableOnlineService(Context sense);

    /**
     * enableMediaService
     * @param sense sense
     */
    void enableMediaService(String sense);

    /**
     * 关闭接收通知栏消息
     */
    void closeReceiveNotifyMsg();

    /**
     * 打开接收通知栏消息
     */
    void openReceiveNotifyMsg();

    /**
     * delete
     * @param extraInfo extraInfo
     */
    void delete(String extraInfo);
}
