/*
 * Subscription-playback version of the audio notification service, identified by flag 1. It
 * supplies its own show, update and clear actions, opens SubscribeDetailActivity when the
 * notification is tapped, and binds only the exit and play buttons to broadcasts. Its
 * start-foreground, stop-foreground, previous and next actions are all null, so those branches of
 * the base class's onStartCommand never match for this service.
 */
package com.torbedor.iReader.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.activity.SubscribeDetailActivity;

/**
 * 订阅播放栏
 */

public class SubscribeService extends AudioNotificationServiceBase {

    /**
     * Same value as the id the base class passes to startForeground.
     */
    public static final int NOTIFICATION_ID = 7001001;
    public static final int SERVICE_FLAG = 1;
    public static final String ACTION_SHOW_NOTIFICATION = "com.torbedor.ireader.subscribe.shownotification";
    public static final String ACTION_UPDATE_NOTIFICATION = "com.torbedor.ireader.subscribe.updatenotification";
    public static final String ACTION_CLEAR_NOTIFICATION = "com.torbedor.ireader.subscribe.clearnotification";

    @Override
    public void bindRemoteViewClicks(RemoteViews remoteViews) {
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_exit, PendingIntent.getBroadcast(this, 0,
                new Intent(APP.getPackageName() + getNotificationExit()),
                PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_play,
                PendingIntent.getBroadcast(this, 0, new Intent(APP.getPackageName() + getNotificationPlay()),
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public Class getIntentComponentClass() {
        return SubscribeDetailActivity.class;
    }

    @Override
    public String actionStartForground() {
        return null;
    }

    @Override
    public String actionStopForground() {
        return null;
    }

    @Override
    public String getActionShowNotification() {
        return ACTION_SHOW_NOTIFICATION;
    }

    @Override
    public String getActionUpdateNotification() {
        return ACTION_UPDATE_NOTIFICATION;
    }

    @Override
    public String getActionClearNotification() {
        return ACTION_CLEAR_NOTIFICATION;
    }

    @Override
    public String getNotificationExit() {
        return "com.torbedor.iReader.subscribe.media.exit";
    }

    @Override
    public String getNotificationPrevious() {
        return null;
    }

    @Override
    public String getNotificationNext() {
        return null;
    }

    @Override
    public String getNotificationPlay() {
        return "com.torbedor.iReader.subscribe.media.play";
    }

    @Override
    public int getServiceFlag() {
        return SERVICE_FLAG;
    }
}
