/*
 * Prompts the user through app dialogs to enable notifications or fix network settings, and opens
 * the matching system screens. checkPushIsOpen decides when to prompt, using a counter and a
 * timestamp kept in SPHelperTemp. goSystemNetSetting picks a settings intent by platform version.
 */
package unnamed;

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
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

public class PushNotificationUtils {

    /**
     * 引导打开push
     *
     * @param context 可以是空
     */
    public static void showOpenPushDialog(final Activity context) {
        if (context != null) {
            APP.showDialog(APP.getString(R.string.show_open_push_tip), new IDefaultFooterListener() {

                @Override
                public void onEvent(int what, Object obj) {
                    switch (what) {
                        // Dialog event code 11 opens this app's details screen; other codes are
                        // ignored.
                        case 11:
                            PermissionUtils.showInstalledAppDetails(context, context.getPackageName());
                            break;
                    }
                }
            }, null);
        }
    }

    /**
     * 检测通知栏是打开
     *
     * @param context 可以是空
     */
    public static void checkPushIsOpen(Activity context) {
        if (context != null && !checkPushState()) {
            // Nothing is shown until the KEY_CLOUD_SYNC_GUIDE flag is set in SPHelper.
            boolean isGuideShown  =  SPHelper.getInstance().getBoolean("KEY_CLOUD_SYNC_GUIDE", false);
            int count = SPHelperTemp.getInstance().getInt("check_push_open_alter_times", 0);
            // 最多提示3次，两次提示间隔超过3天
            if (isGuideShown && count < 3) {
                // 259200000 ms is 3 × 24 × 3600 × 1000. With no stored time, the default 0 lets
                // the first prompt through at once. Example: count 2 and a last alert 4 days ago
                // (345600000 ms) passes, stores count 3 and blocks all later prompts.
                long lastAlertTime = SPHelperTemp.getInstance().getLong("check_push_open_alter_data", 0);
                long interval = System.currentTimeMillis() - lastAlertTime;
                if (interval > 259200000) {
                    // Time and count are saved before the dialog opens, so the attempt counts even
                    // if the user dismisses it.
                    SPHelperTemp.getInstance().setLong("check_push_open_alter_data", System.currentTimeMillis());
                    SPHelperTemp.getInstance().setInt("check_push_open_alter_times", ++count);
                    showOpenPushDialog(context);
                }
            }
        }
    }

    public static boolean checkPushState() {
        boolean isEnable = true;
        // Below KITKAT, notifications are taken as enabled, so no prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(APP.getAppContext());
            isEnable = managerCompat.areNotificationsEnabled();
        }
        return isEnable;
    }

    /**
     * 去系统设置网络页面
     */
    public static void goSystemNetSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = null;
        // Above GINGERBREAD_MR1, O and later open the wireless settings action with an extra,
        // while older versions open the general settings screen. At or below it, the settings
        // activity is addressed by component.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent();
                intent.setAction("android.settings.WIRELESS_SETTINGS");
                intent.putExtra("use_emui_ui", true);
            } else {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
        } else { // 2.3以下
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.Settings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 去网络设置
     */
    public static void showNetSetingDialog(final Context context) {
        // The context is used only when event 11 fires, and goSystemNetSetting then returns early
        // if it is null.
        APP.showDialog(APP.getString(R.string.tip_net_error_setting), R.array.net_setting_btn_d, new IDefaultFooterListener() {

            @Override
            public void onEvent(int what, Object obj) {
                switch (what) {
                    case 11:
                        goSystemNetSetting(context);
                        break;
                }
            }
        }, null);
    }
}
