/*
 * Receives push messages and token updates from the HMS messaging service. A message must pass
 * several gates first: i_2.a() true, not in healthy mode, non-null, and notifications enabled. It
 * is then parsed by w_2.a into an h_2, reported as a "push" event and marked with is_source_red.
 * Finally its info.B type routes it to one handler. A new token is ignored when empty or equal to
 * the stored one. Otherwise it goes to c_2.e() and, for a signed-in user, is registered with the
 * user name.
 */
package com.huawei.hms.hwpush;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.vellelor.iReader.ui.activity.i_2;
import com.torbedor.component.health.DBUtils;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.login.HWLoginSPHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.thirdplatform.push.c_2;
import com.torbedor.iReader.thirdplatform.push.h_2;
import com.torbedor.iReader.thirdplatform.push.w_2;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;

public class HWPushReceiver extends HmsMessageService {
    private static final String CHARSET = "utf-8";
    private static final String LOG_TAG = "HWPush";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        LOG.E("samTest", "收到push数据:" + (message == null ? null : message.getData()));
        if (!i_2.a()) {
            return;
        }
        if (DBUtils.isHealthyMode()) {
            return;
        }
        if (message != null) {
            Context context = APP.getAppContext();
            // Drops the message when notifications for the app are turned off.
            if (!allowNotify(context)) {
                return;
            }
            String payLoad = message.getData();
            h_2 info;
            if (!TextUtils.isEmpty(payLoad)) {
                // JSON payloads and other payloads are parsed with different flags
                if (payLoad.startsWith("{")) {
                    info = w_2.a(payLoad, null, false);
                } else {
                    info = w_2.a(payLoad, null, true);
                }
                // Any exception while reporting or routing, including a null info.B, is caught and
                // logged.
                try {
                    if (info != null) {
                        String deviceId = c_2.e().a();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("pushid", info.x);
                        map.put("type", "anis");
                        map.put("deviceId", deviceId);
                        // 5 is the same platform code passed when registering the token in
                        // onNewToken.
                        map.put("platform", String.valueOf(5));
                        BEvent.event("push", map);
                        SPHelper.getInstance().setBoolean("is_source_red", true);
                        // Type 7 only stores info.F under push_refresh_pull; types 2, 8, 11 and 12
                        // each go to their own handler, and every other type goes to the default
                        // a(context, info).
                        if (info.B.equals(String.valueOf(7))) {
                            SPHelperTemp.getInstance().setString("push_refresh_pull", info.F);
                        } else if (info.B.equals(String.valueOf(2))) {
                            com.torbedor.iReader.thirdplatform.push.i_2.a().b(context, info);
                        } else if (info.B.equals(String.valueOf(8))) {
                            com.torbedor.iReader.thirdplatform.push.i_2.a().c(context, info);
                        } else if (info.B.equals(String.valueOf(11))) {
                            com.torbedor.iReader.thirdplatform.push.i_2.a().e(context, info);
                        } else if (info.B.equals(String.valueOf(12))) {
                            com.torbedor.iReader.thirdplatform.push.i_2.a().f(context, info);
                        } else {
                            com.torbedor.iReader.thirdplatform.push.i_2.a().a(context, info);
                        }
                    } else {
                        LOG.E("LOG", "parse yunba Payload error");
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
    }

    /**
     * Returns true when the check itself throws, so a failing lookup does not block messages.
     */
    private boolean allowNotify(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onNewToken(String token) {
        LOG.E("hwpush", " onNewToken " + token);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (!i_2.a()) {
            return;
        }
        String saveToken = HWLoginSPHelper.getInstance().getString("key_huawei_push_token", "");
        LOG.E("hwpush", " onNewToken saveToken " + saveToken);
        // An unchanged token is skipped; this class never writes key_huawei_push_token itself.
        if (token.equals(saveToken)) {
            return;
        }
        c_2.e().b(APP.getAppContext(), token);
        String userName = Account.getInstance().getUserName();
        // The token was already checked non-empty above, so only a signed-in user name decides the
        // registration; the first argument is passed as an empty string.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userName)) {
            com.torbedor.iReader.thirdplatform.push.i_2.a().a("", token, 5, userName);
        }
    }

}
