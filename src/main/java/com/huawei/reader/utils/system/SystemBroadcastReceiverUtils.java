/*
 * Registers and unregisters broadcast receivers on the context from AppContext, skipping the call
 * when the receiver or filter is null.
 */
package com.huawei.reader.utils.system;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.huawei.hvi.ability.util.AppContext;

public final class SystemBroadcastReceiverUtils {
    public static final String NET_CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";// 网络状态变化广播Action

    /**
     * The filter carries only the connectivity-change action.
     */
    public static void registerNetStateReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(SystemBroadcastReceiverUtils.NET_CONNECTIVITY_CHANGE_ACTION);
            AppContext.getContext().registerReceiver(receiver, filter);
        }
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver != null && filter != null) {
            AppContext.getContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so pair this with an earlier register call on the same receiver.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            AppContext.getContext().unregisterReceiver(receiver);
        }
    }
}
