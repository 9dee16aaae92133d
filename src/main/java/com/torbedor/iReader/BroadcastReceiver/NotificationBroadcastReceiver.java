/*
 * Reports dismissed push notifications. For the "notification_cancelled" action it reads the push
 * id, name, url and show-time extras and logs them. When Util.sUsrInitiated is set, it also sends
 * a "V024" event to HuaweiEventReporter with actionType 4 and showPos 1. Exceptions are caught and
 * logged under TAG.
 */
package com.torbedor.iReader.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.Map;

import unnamed.HuaweiEventReporter;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String typeKey = "type";
    public static final String TAG = "NotificationBroadcastReceiver";

    public static final String pushIdKey = "push_id";
    public static final String pushNameKey = "push_name";
    public static final String pushUrlKey = "push_url";
    public static final String showTimeKey = "showTime";

    @Override
    
    public void onReceive(Context context, Intent intent) {
        // A null intent is only logged here, then dereferenced by getAction below; the resulting
        // exception lands in the catch, which logs "error Exception".
        if (intent == null) {
            LOG.E(TAG, "NotificationBroadcastReceiver notification_cancelled");
        }
        try {
            String action = intent.getAction();
            // A missing push id is reported as -1.
            int pushId = intent.getIntExtra(pushIdKey, -1);
            String pushName = intent.getStringExtra(pushNameKey);
            String bookUrl = intent.getStringExtra(pushUrlKey);
            String showTIme = intent.getStringExtra(showTimeKey);
            LOG.D(TAG, "NotificationBroadcastReceiver notification_cancelled");
            // A null action also throws here and is handled by the catch below.
            if (action.equals("notification_cancelled")) {
                LOG.D(TAG, "NotificationBroadcastReceiver pushId: " + pushId);
                LOG.D(TAG, "NotificationBroadcastReceiver actionType: " + 4);
                LOG.D(TAG, "NotificationBroadcastReceiver showPos: " + 1);
                LOG.D(TAG, "NotificationBroadcastReceiver pushName: " + pushName);
                LOG.D(TAG, "NotificationBroadcastReceiver url: " + bookUrl);
                LOG.D(TAG, "NotificationBroadcastReceiver showTIme: " + showTIme);
                LOG.D(TAG, "NotificationBroadcastReceiver pushTime: " + System.currentTimeMillis());
                LOG.D(TAG, "NotificationBroadcastReceiver V024 ");
                // Every value is sent as a string. Missing string extras are stored as null, which
                // HashMap allows. pushTime is the time the cancellation was received, not the time
                // the notification was shown.
                HashMap<String, String> map = new HashMap<>();
                map.put("actionType", 4 + "");
                map.put("showPos", 1 + "");
                map.put("pushID", pushId + "");
                map.put("pushName", pushName);
                map.put("showTime", showTIme);
                map.put("url", bookUrl);
                map.put("pushTime", System.currentTimeMillis() + "");
                // The event is reported only while Util.sUsrInitiated is true; otherwise the
                // details are logged and dropped.
                if (Util.sUsrInitiated) {
                    HuaweiEventReporter.onEvent(APP.getAppContext(), "V024", map);
                }
            }
        } catch (Exception e) {
            LOG.E(TAG, "error Exception");
        }
    }
}
