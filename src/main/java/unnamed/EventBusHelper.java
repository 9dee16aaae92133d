package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers a receiver of the system's network changes (CONNECTIVITY_ACTION) with the app's
 * context, and unregisters it.
 */
public final class EventBusHelper {
    private static final String TAG = "PenSdk_EventBusHelper";

    private EventBusHelper() {
    }

    @SuppressWarnings("deprecation")
    public static void register(BroadcastReceiver receiver) {
        Context context = AppContext2.getContext();
        if (context == null || receiver == null) {
            return;
        }
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(BroadcastReceiver receiver) {
        Context context = AppContext2.getContext();
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            AppLog2.w(TAG, "receiver was not registered");
        }
    }
}
