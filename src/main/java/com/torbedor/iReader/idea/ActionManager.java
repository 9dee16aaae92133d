/*
 * Provides an in-process publish/subscribe bus built on one shared ActionObservable, plus the
 * action strings that senders and receivers agree on. Registering, unregistering, clearing and
 * plain broadcasts are each handed to the application's runOnUiThread, so the observer map is
 * changed and notified on the UI thread. Ordered broadcasts instead run synchronously and must be
 * started on the main thread, because their abort result is returned to the caller. A receiver
 * hears an intent only when its IntentFilter lists that intent's action, so the constants below
 * must match on both sides.
 */
package com.torbedor.iReader.idea;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.torbedor.iReader.app.IreaderApplication;

public class ActionManager {
    /**
     * Single shared registry behind every static method here, so a receiver registered through
     * this class hears broadcasts sent from anywhere else through it.
     */
    public static ActionObservable sObservable = new ActionObservable();

    public static final String ACTION_DEL_IDEA = "action_delete_idea";
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    public static final String ACTION_CARTOON_CHECK = "action_cartoon_check";
    public static final String ACTION_AD_STRATEGY_CHANGE = "action_ad_strategy_change";

    public static final String MSG_READ_THEME_CHANGE = "msg_read_theme_change";

    // 阅读界面
    public static final String ACTION_READPAGE_PAUSE = "MSG_READPAGE_PAUSE"; // 页面挂起
    public static final String ACTION_READPAGE_RESUME = "MSG_READPAGE_RESUME"; // 页面恢复
    public static final String ACTION_READ_SHOW_INCENTIVE_VIDEO = "MSG_READ_SHOW_INCENTIVE_VIDEO"; // 阅读请求展示激励视频

    // WIFI传书
    public static final String ACTION_WIFI_SENDING_DATACHANGED = "ACTION_WIFI_SENDING_DATACHANGED";
    public static final String ACTION_WIFI_RECEIVE_FILELIST = "ACTION_WIFI_RECEIVE_FILELIST";
    public static final String ACTION_WIFI_SENDING = "ACTION_WIFI_SENDING";
    public static final String ACTION_WIFI_SENDING_STATUS = "ACTION_WIFI_SENDING_STATUS";
    public static final String ACTION_WIFI_SENDING_PROGRESS = "ACTION_WIFI_SENDING_PROGRESS"; // 发送进度
    public static final String ACTION_WIFI_RECEIVE_FILE = "ACTION_WIFI_RECEIVE_FILE";
    public static final String ACTION_WIFI_SERVER_EXIT = "ACTION_WIFI_SERVER_EXIT";
    public static final String ACTION_WIFI_CLIENT_EXIT = "ACTION_WIFI_CLIENT_EXIT";
    public static final String ACTION_WIFI_SENDING_LAST_FAIL = "ACTION_WIFI_SENDING_LAST_FAIL";
    public static final String ACTION_WIFI_SENDING_DUMPEPUB = "ACTION_WIFI_SENDING_DUMPEPUB";
    // 插件
    public static final String ACTION_PLUGIN_INFO = "action_plugin_info";
    public static final String ACTION_PLUGIN_INSTALL = "action_plugin_install";
    public static final String ACTION_PLUGIN_DOWNLOAD = "action_plugin_download";

    public static final String ACTION_FREE_OFFLINE_DOWNLOAD = "action_free_offline_download";

    public static final String ACTION_BATCH_DOWNLOAD_ADD_BOOKSHELFT = "action_batch_download_add_bookshelf"; //批量下载加入书架广播
    public static final String ACTION_BATCH_DOWNLOAD_CHECK = "action_batch_download_check"; //批量下载选中广播
    public static final String ACTION_BATCH_DOWNLOAD_ASSET = "action_batch_download_query_asset"; //批量下载查询库存
    public static final String ACTION_BATCH_DOWNLOAD_GROUP_CHECK = "action_batch_download_group_check"; //批量下载分组选中广播
    public static final String ACTION_REWARD_VIDEO_COMPLETE = "ACTION_REWARD_VIDEO_COMPLETE"; // 激励视频完成

    /**
     * The null and duplicate checks happen when the runnable runs, inside
     * ActionObservable.registerBroadcastReceiver, not before this method returns.
     */
    public static void registerBroadcastReceiver(ActionObservable.ActionReceiver observer, IntentFilter intentFilter) {
        IreaderApplication.getInstance().runOnUiThread(() -> sObservable.registerBroadcastReceiver(observer, intentFilter));
    }

    /**
     * Also drops any entries whose receivers have already been garbage collected.
     */
    public static void unregisterBroadcastReceiver(ActionObservable.ActionReceiver observer) {
        IreaderApplication.getInstance().runOnUiThread(() -> sObservable.unregisterBroadcastReceiver(observer));
    }

    public static void unregisterAll() {
        IreaderApplication.getInstance().runOnUiThread(() -> sObservable.unregisterAll());
    }

    /**
     * Returns nothing, so the caller cannot tell whether any receiver matched the action.
     */
    public static void sendBroadcast(final Intent intent) {
        IreaderApplication.getInstance().runOnUiThread(() -> sObservable.sendBroadcast(intent));
    }

    /**
     * Checks the looper itself rather than posting the call, because the result (true when some
     * receiver aborted) must come back synchronously; a call from a worker thread throws
     * IllegalStateException.
     */
    public static boolean sendOrderedBroadcast(Intent intent) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("sendOrderedBroadcast must be invoked from the main thread.");
        }
        return sObservable.sendOrderedBroadcast(intent);
    }

}
