/*
 * Registers and unregisters broadcast receivers on the context from AppContext2, skipping the call
 * when an argument is null.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class NetworkReceiverUtil {
    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * 注册网络监听广播
     *
     * @param netStateReceiver 网络状态广播接收器
     */
    public static void registerNetStateReceiver(BroadcastReceiver netStateReceiver) {
        if (netStateReceiver == null) {
            return;
        }

        // The filter covers only the connectivity change action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        // Registration uses the same context that unregisterReceiver uses, so a receiver
        // registered here is removed through that method.
        Context context = AppContext2.getContext();
        context.registerReceiver(netStateReceiver, intentFilter);
    }

    /**
     * 注册广播
     *
     * @param receiver 广播接收器
     * @param filter 过滤器
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }
        Context context = AppContext2.getContext();
        context.registerReceiver(receiver, filter);
    }

    /**
     * 注销广播
     *
     * @param netStateReceiver 广播接收器
     */
    public static void unregisterReceiver(BroadcastReceiver netStateReceiver) {
        if (netStateReceiver == null) {
            return;
        }
        Context context = AppContext2.getContext();
        // Android throws IllegalArgumentException if the receiver is not registered on this
        // context.
        context.unregisterReceiver(netStateReceiver);
    }
}
