/*
 * Receives HMS push messages and token refreshes. onMessageReceived passes a chain of checks, then
 * parses the payload into a PushItem through PushUtils and records a "push" behaviour event. It
 * may clear earlier notifications, then dispatches on the item's action code to PushManager2 or
 * SharedPreferences, and finally reports the display to HuaweiEventReporter and SensorsTracker.
 * onNewToken stores an accepted token through PushChannelManager and sends it to the server only
 * when a user id can be found.
 */
package com.torbedor.component.hms.hwpush;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppSecurityUtils;
import unnamed.BasicServiceManager;
import unnamed.HuaweiEventReporter;
import unnamed.PrivacyDialogHelper;
import unnamed.PushChannelManager;
import unnamed.PushItem;
import unnamed.PushManager2;
import unnamed.PushUtils;
import unnamed.SensorsTracker;

/**
 * @description:com.torbedor.component.hms.hwpush 华为推送
 */

public class HWPushReceiver extends HmsMessageService {
    /**
     * Asks NotificationManagerCompat whether the user allows notifications for the app; if that
     * query throws, the error is logged and the method answers true, so a failing check does not
     * block delivery.
     */
    private boolean isNotificationEnabled(Context context) {
        boolean defaultEnabled = true;

        boolean enabled;
        try {
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            LOG.e(e);
            enabled = defaultEnabled;
        }

        return enabled;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LOG.I("Push_Log", " onMessageReceived 收到push数据:" + (remoteMessage == null ? null : remoteMessage.getData()));
        // Processing goes on only when PrivacyDialogHelper.unShowPrivacyDialog() is true,
        // BasicServiceManager reports basic service off, health mode is off and a message exists;
        // any failed check drops the message with only the log line above.
        if (PrivacyDialogHelper.unShowPrivacyDialog() && !BasicServiceManager.isBasicServiceOn() && !DBUtils.isHealthyMode() && remoteMessage != null) {
            // A second basic-service check, this time through PluginRely; both checks must report
            // off.
            if (!PluginRely.isBasicServiceOn()) {
                Context context = APP.getAppContext();
                // With notifications disabled, nothing is parsed or reported.
                if (this.isNotificationEnabled(context)) {
                    String data = remoteMessage.getData();
                    if (!TextUtils.isEmpty(data)) {
                        PushItem item = null;
                        // Payloads starting with "{" are parsed with the last flag false and any
                        // other non-empty payload with it true; a null result reaches the error
                        // log in the else branch below.
                        if (data.startsWith("{")) {
                            item = PushUtils.parserData(data, null, false);
                        } else {
                            item = PushUtils.parserData(data, null, true);
                        }
                        // Everything from here sits inside one catch: a null mPushAction, a
                        // throwing handler or unparsable mPushData ends processing at the first
                        // throw, after logging.
                        try {
                            if (item != null) {
                                String deivceId = PushChannelManager.getInstance().getAppKey();
                                HashMap<String, String> mapPush = new HashMap<>();
                                mapPush.put("pushid", item.mPushID);
                                mapPush.put("type", "anis");
                                mapPush.put("deviceId", deivceId);
                                // deviceId is the push channel's app key, and platform is sent as
                                // the string "5", the same channel number onNewToken passes to
                                // pushRequest2S.
                                mapPush.put("platform", String.valueOf(5));
                                BEvent.event("push", mapPush);
                                SPHelper.getInstance().setBoolean("is_source_red", true);
                                LOG.I("Push_Log", "pushItem.mPushAction = " + item.mPushAction);
                                // Earlier notifications are cancelled only when PushManager2 says
                                // this action need not keep them and the item is not marked mTop.
                                if (!PushManager2.getInstance().needKeepMessageInNotification(item.mPushAction)) {
                                    if (!item.mTop) {
                                        LOG.I("Push_Log", "pushItem.mPushAction = " + item.mPushAction + " clear notification ");
                                        PushManager2.getInstance().cancelOtherWithInOrLanternNotification();
                                    }
                                }

                                // Action codes are compared as strings: "7" only stores mPushData
                                // under push_refresh_pull without showing anything, "2", "8", "11"
                                // and "12" each have their own PushManager2 handler, and every
                                // other code goes to showPush.
                                if (item.mPushAction.equals(String.valueOf(7))) {
                                    SPHelperTemp.getInstance().setString("push_refresh_pull", item.mPushData);
                                } else if (item.mPushAction.equals(String.valueOf(2))) {
                                    PushManager2.getInstance().doAction2Push(context, item);
                                } else if (item.mPushAction.equals(String.valueOf(8))) {
                                    PushManager2.getInstance().doAction8Push(context, item);
                                } else if (item.mPushAction.equals(String.valueOf(11))) {
                                    PushManager2.getInstance().doAction11Push(context, item);
                                } else if (item.mPushAction.equals(String.valueOf(12))) {
                                    PushManager2.getInstance().doActionReadLightly(context, item);
                                } else {
                                    PushManager2.getInstance().showPush(context, item);
                                }

                                // 华为推送弹出上报
                                HashMap<String, String> map = new HashMap<>();
                                String text = item.mPushData;
                                if (!TextUtils.isEmpty(text)) {
                                    // If mPushData is not valid JSON this constructor throws, so
                                    // the V024 report and SensorsTracker call below are skipped,
                                    // although the action above has already run.
                                    JSONObject jsonData = new JSONObject(text);
                                    if (item.mPushAction.equals(String.valueOf(2))) {
                                        jsonData.optString("url");
                                    }
                                }

                                map.put("actionType", "1");
                                map.put("showPos", "1");
                                map.put("pushID", item.mPushID);
                                map.put("pushName", item.mPushTitle);
                                map.put("url", item.jumpUrl);
                                // pushTime is the receive time in epoch milliseconds, as a decimal
                                // string.
                                map.put("pushTime", System.currentTimeMillis() + "");
                                // The V024 report is sent only when Util.sUsrInitiated is set; the
                                // SensorsTracker event after it is sent either way.
                                if (Util.sUsrInitiated) {
                                    LOG.D("推送上报", map.toString());
                                    HuaweiEventReporter.onEvent(this, "V024", map);
                                }
                                SensorsTracker.handlePushEvent("pop_push", item);
                            } else {
                                LOG.E("LOG", "parse yunba Payload error");
                            }
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(String cid) {
        LOG.E("hwpush", " onNewToken " + cid);
        // Empty tokens are ignored, and a token is stored only when the privacy check passes and
        // PushManager2.needUpdateToken accepts it.
        if (!TextUtils.isEmpty(cid)) {
            if (PrivacyDialogHelper.unShowPrivacyDialog()) {
                if (PushManager2.getInstance().needUpdateToken(cid)) {
                    Context context = APP.getAppContext();
                    PushChannelManager.getInstance().setCid(context, cid);
                    // The user id comes from the current Account; if that is empty, the UserName
                    // string saved in SPHelper is decrypted instead. With neither, the token is
                    // stored locally but not sent to the server.
                    String uniId = Account.getInstance().getUserName();
                    if (TextUtils.isEmpty(uniId)) {
                        String tmp = SPHelper.getInstance().getString("UserName", "");
                        if (!TextUtils.isEmpty(tmp)) {
                            uniId = AppSecurityUtils.getDecryptUserId(tmp);
                        }
                    }
                    if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(uniId)) {
                        // Registers the token with channel code 5 and an empty first argument.
                        PushManager2.getInstance().pushRequest2S("", cid, 5, uniId);
                    }
                }
            }
        }
    }
}
