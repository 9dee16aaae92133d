/*
 * Wraps LocalBroadcastManager so callers can register, unregister and send in-process broadcasts
 * without checking the context themselves. A null context, or a null intent when sending, is
 * logged and the call does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 本地广播工具类
 */
public class LocalBroadcastUtil {

    public static final String TAG = "BroadcastManagerUtil";

    /**
     * 注销本地广播接收器
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null) {
            AppLog2.w(TAG, "unregisterReceiver context is null!");
            return;
        }
        // Unregistering only has an effect for the same receiver object that was registered on
        // this manager instance.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * 注册本地广播接收器
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null) {
            AppLog2.w(TAG, "registerReceiver context is null!");
            return;
        }
        // The receiver and filter are passed through without null checks, unlike the context.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 发送本地广播
     */
    public static void sendBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            // This path logs at info level, while the register and unregister paths log a warning.
            AppLog2.i(TAG, "sendBroadcast context or intent is null!");
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
