/*
 * Handles the two notification actions of the cloud book download. Cancel collapses the status bar
 * and cancels every bookshelf download task. Click warns when the network is unavailable and
 * brings the app to the front. Both action strings are the package name with a fixed suffix
 * appended. Any other action is ignored.
 */
package com.torbedor.iReader.thirdplatform.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.BookShelfTaskManager;

public class CloudBookReceiver extends BroadcastReceiver {

    public static final String DOWNLOAD_CANCEL_ACTION = APP.getPackageName() + "cloudbook.download.cancel";
    public static final String DOWNLOAD_CLICK_ACTION = APP.getPackageName() + "cloudbook.download.click";

    @Override
    public void onReceive(Context context, Intent intent) {

        LOG.I("CloudBookDownLoad", "onReceive click action = " + intent.getAction());

        String action = intent.getAction();

        // 取消 下载 cancel
        if (action.equalsIgnoreCase(DOWNLOAD_CANCEL_ACTION)) {
            // 关闭通知栏
            Util.collapseStatusBar();
            // 取消下载
            BookShelfTaskManager.getInstance().cancelAllTask();
        }
        // 点击 下载 clickBook
        else if (action.equalsIgnoreCase(DOWNLOAD_CLICK_ACTION)) {
            // When the network type is reported as -1, a toast is shown a second later, but the
            // activity below is still started.
            if (PluginRely.getNetType() == -1) {
                APP.showToastDelayed(APP.getString(R.string.cloud_down_book_to_shelf_downloading_interrupted_try), 1000);
            }
            Intent intentDownloading = new Intent(context, WelcomeActivity.class);
            // A receiver context has no task of its own, so the activity must be started with
            // FLAG_ACTIVITY_NEW_TASK.
            intentDownloading.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // If an activity is in front, the tap reopens that activity class instead of
            // WelcomeActivity.
            Activity activity = APP.getCurrActivity();
            if (activity != null) {
                intentDownloading.setClass(context, activity.getClass());
            }
            context.startActivity(intentDownloading);
        }
    }
}
