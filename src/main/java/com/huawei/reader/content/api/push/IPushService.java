/*
 * Declares the push service: turning notice receipt on or off, connecting the client, saving a hot
 * dot push message with its id and time, reading the saved push back as an Intent or deleting it,
 * and querying or deleting entries through a PushDaoSession.
 */
package com.huawei.reader.content.api.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.xcom.scheduler.IService;
import unnamed.PushDaoSession;
import unnamed.PushMsgEntity;

/**
 * 达尔文的push服务接口
 */
public interface IPushService extends IService {
    /**
     * 获取Sp保存的Push消息
     *
     * @param isOnNotice 是否是通知栏点击传过来的
     * @return Intent 的数据
     */
    Intent getPushIntentInSp(boolean isOnNotice);

    void openReceiveNotifyMsg();

    void closeReceiveNotifyMsg();

    void connectClient(Context context);

    void enableOnlineService(Context context);

    boolean deletePushMsgInSp();

    void saveHotDotPushMsg(String pushMsg, boolean isOnNotice, String pushMsgID, String messageTime);

    PushMsgEntity queryPushMsg(PushDaoSession daoSession);

    void delete(String id);
}
