/*
 * Shows two settings prompts through app dialogs. One is a capped, spaced-out reminder when system
 * notifications are off, which can open the app's market detail page; the other is a network-error
 * dialog that can open the system network settings. checkPushState gates checkPushIsOpen, which
 * keeps its reminder count and last-shown time in SPHelperTemp before calling showOpenPushDialog.
 * showNetSetingDialog routes its type 11 event to goSystemNetSetting.
 */
package com.huawei.protocol;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import unnamed.SchemeUtil;

public class HWProtocolDialog {
    /**
     * Below API 19 this reports notifications as enabled, so checkPushIsOpen never shows a
     * reminder on those versions.
     */
    public static boolean checkPushState() {
        if (Build.VERSION.SDK_INT >= 19) {
            return NotificationManagerCompat.from(APP.getAppContext()).areNotificationsEnabled();
        }
        return true;
    }

    /**
     * Reminds only when all of these hold: notifications are off, KEY_CLOUD_SYNC_GUIDE is true,
     * and the stored count is below 3 (counts 0, 1 and 2 pass, so at most three reminders ever).
     * The stored time must also be more than 259,200,000 ms old; with the default time of 0 the
     * first check passes at once.
     */
    public static void checkPushIsOpen(final Activity activity) {
        if (activity != null && !checkPushState()) {
            boolean bool = SPHelper.getInstance().getBoolean("KEY_CLOUD_SYNC_GUIDE", false);
            int time = SPHelperTemp.getInstance().getInt("check_push_open_alter_times", 0);
            if (bool && time < 3) {
                long lastTime = SPHelperTemp.getInstance().getLong("check_push_open_alter_data", 0);
                // remind at most once every three days
                if (System.currentTimeMillis() - lastTime > 3 * 24 * 3600 * 1000L) {
                    // Time and count are saved before the dialog shows, so a reminder counts
                    // toward the limit even if the user ignores it.
                    SPHelperTemp.getInstance().setLong("check_push_open_alter_data", System.currentTimeMillis());
                    SPHelperTemp.getInstance().setInt("check_push_open_alter_times", ++time);
                    showOpenPushDialog(activity);
                }
            }

        }
    }

    private static void showOpenPushDialog(final Activity activity) {
        if (activity != null) {
            APP.showDialog(APP.getString(R.string.show_open_push_tip), new IDefaultFooterListener() {
                @Override
                public void onEvent(int type, Object data) {
                    // Only event type 11 acts; every other event type does nothing in this
                    // listener.
                    if (11 == type) {
                        SchemeUtil.goHwMarketAppDetail(activity, activity.getPackageName());
                    }
                }
            }, null);
        }
    }

    public static void goSystemNetSetting(Context context) {
        if (context == null) {
            return;
        }
        // API 26 and up opens wireless settings with the use_emui_ui extra, API 11 to 25 opens the
        // general settings screen, and older versions open the settings app by explicit component
        // with ACTION_VIEW.
        Intent intent;
        if (Build.VERSION.SDK_INT > 10) {
            if (Build.VERSION.SDK_INT >= 26) {
                intent = new Intent();
                intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                intent.putExtra("use_emui_ui", true);
            } else {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
        } else {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
            intent.setAction(Intent.ACTION_VIEW);
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws from startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showNetSetingDialog(final Context context) {
        // The context is passed on unchecked here; goSystemNetSetting drops the request if it is
        // null.
        APP.showDialog(APP.getString(R.string.tip_net_error_setting), R.array.net_setting_btn_d, new IDefaultFooterListener() {
            @Override
            public void onEvent(int type, Object data) {
                if (11 == type) {
                    goSystemNetSetting(context);
                }
            }
        }, null);
    }
}
