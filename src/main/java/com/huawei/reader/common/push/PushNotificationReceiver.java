/*
 * Collects notification IDs from push_notification broadcasts and, 500 ms after the first one in a
 * batch, removes matching entries from the saved notice list on the main thread, reporting each as
 * cancelled. recordNotificationId is synchronized and keeps at most one deleteTask pending; the
 * task drains notificationIds and clears isDeleteScheduled, so the next broadcast starts a new
 * batch.
 */
package com.huawei.reader.common.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PushMsgData;
import unnamed.PushMsgUtils2;
import unnamed.PushReportType;
import unnamed.PushReporter;
import unnamed.ThreadPoolUtil;

public class PushNotificationReceiver extends SafeBroadcastReceiver {
    /**
     * True from scheduling until deleteTask finishes; stops the task from being posted twice.
     */
    public boolean isDeleteScheduled;

    // 缓存待删除的通知ID
    public List<Integer> notificationIds = new ArrayList<>();

    public Runnable deleteTask = new Runnable() {
        @Override
        public void run() {
            deleteNotificationMsg();
        }
    };

    /**
     * With no saved notices the buffered IDs are discarded; otherwise each positive ID removes its
     * matches, every ID leaves the buffer, and the trimmed list is written back.
     */
    private void deleteNotificationMsg() {
        List<PushMsgData> noticesList = PushMsgUtils2.getNoticeMsgList();

        if (CollectionUtils.isEmpty(noticesList)) {
            Logger.w("ReaderCommon_PushNotificationReceiver", "deleteNotificationMsg noticesList empty");
            notificationIds.clear();
            isDeleteScheduled = false;
            return;
        }

        Iterator<Integer> iterator = notificationIds.iterator();
        while (iterator.hasNext()) {
            int id = iterator.next();
            if (id > 0) {
                cancelNotificationMsg(noticesList, id);
            }
            iterator.remove();
        }

        PushMsgUtils2.saveNoticeMsgList(noticesList);
        isDeleteScheduled = false;
    }

    /**
     * Removes every entry with the given ID, not just the first, and skips null entries.
     */
    private void cancelNotificationMsg(List<PushMsgData> msgDataList, int notificationId) {
        for (Iterator<PushMsgData> iterator = msgDataList.iterator(); iterator.hasNext();) {
            PushMsgData pushMsgData = iterator.next();
            if (pushMsgData == null) {
                continue;
            }
            if (notificationId == pushMsgData.getNotificationId()) {
                PushReporter.reportPush(PushReportType.PUSH_CANCEL, null, pushMsgData);
                iterator.remove();
            }
        }
    }

    private synchronized void recordNotificationId(Intent safeIntent) {
        if (!isDeleteScheduled) {
            isDeleteScheduled = true;
            // Broadcasts arriving within the 500 ms delay are handled by one list load and save.
            ThreadPoolUtil.postToMainDelayed(deleteTask, 500L);
        }

        // -1 marks a missing extra and is not buffered; zero or negative IDs are buffered but
        // ignored when deleting.
        int notificationId = safeIntent.getIntExtra("push_notification_id", -1);
        Logger.i("ReaderCommon_PushNotificationReceiver", "onReceiveMsg notificationId:" + notificationId);
        if (notificationId != -1) {
            notificationIds.add(notificationId);
        }
    }


    @Override
    public void onReceiveMsg(Context context, Intent safeIntent) {
        if ("push_notification".equals(safeIntent.getAction())) {
            recordNotificationId(safeIntent);
        }
    }
}
