/*
 * Runs when a push notification is removed. For the shelf remove action carrying an mBookShelfType
 * extra, it resets two stored shelf push values. Then, for any intent with extras, it builds an
 * event map with the action type, push id and name, removal time and how long the push was shown.
 * It logs the map's values and reports them as event V024 only when the user has initiated use and
 * the app is initialized.
 */
package com.torbedor.iReader.thirdplatform.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

import unnamed.HuaweiEventReporter;

public class PushRemoveReceiver extends BroadcastReceiver {
    public static final String TAG = "PushRemoveReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        LOG.E("debugTest", "PushRemoveReceiver:" + intent.getAction());
        // Only this action resets the stored values; the event below is built for any action whose
        // intent has extras.
        if ("com.torbedor.iReader.push.remove".equals(intent.getAction())) {
            if (intent.hasExtra("mBookShelfType")) {
                SPHelperTemp.getInstance().setString("PUSH_BU_REMOVE_PF", "");
                SPHelperTemp.getInstance().setInt("PUSH_BU_NUM_PF", 0);
            }
        }

        // Any exception while building or reporting the event is swallowed, so the broadcast
        // always completes.
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                HashMap mMatStatics = new HashMap();

                //以下为V024参数
                // actionType 相关
                mMatStatics.put("actionType", "4");
                // push相关
                mMatStatics.put("pushID", bundle.getString("pushId", ""));
                mMatStatics.put("pushName", bundle.getString("pushName", ""));
                // The event's pushTime is the removal time, not the receive time carried in the
                // extras.
                long pushRemoveDeleteTime = System.currentTimeMillis();
                mMatStatics.put("pushTime", "" + pushRemoveDeleteTime);
                long pushRemoveReceivedTime = bundle.getLong("pushTime", 0);
                // showTime is added only when a positive receive time was passed. Example:
                // received at 1000 and removed at 4500 gives "3500".
                if(pushRemoveReceivedTime>0)
                	mMatStatics.put("showTime",""+(pushRemoveDeleteTime - pushRemoveReceivedTime));
                LOG.D("PushRemoveReceiver", "NotificationBroadcastReceiver pushId: " + bundle.getString("pushId", ""));
                LOG.D("PushRemoveReceiver", "NotificationBroadcastReceiver actionType: " + "4");
                LOG.D("PushRemoveReceiver", "NotificationBroadcastReceiver showPos: " + "1");
                LOG.D("PushRemoveReceiver", "NotificationBroadcastReceiver pushName: " + bundle.getString("pushName", ""));
                LOG.D("PushRemoveReceiver", "NotificationBroadcastReceiver pushTime: " + System.currentTimeMillis());
                LOG.D("PushRemoveReceiver", "NotificationBroadcastReceiver V024 ");

                // If either condition fails the event is dropped and not kept for later.
                if(Util.sUsrInitiated && APP.isInited())
                    HuaweiEventReporter.onEvent(context, "V024", mMatStatics);
            }
        } catch (Exception e2) {
        }
    }
}
