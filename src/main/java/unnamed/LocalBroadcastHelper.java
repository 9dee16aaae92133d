/*
 * Sends and receives broadcasts through LocalBroadcastManager, so they stay inside the app
 * process, and builds the manager on first use from the application instance. Each method ignores
 * null arguments and calls init itself, so callers never have to initialise it first.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.app.IreaderApplication;

/**
 * 使用LocalBroadcastManager，确保广播仅在APP内生效
 */

public class LocalBroadcastHelper {

    /**
     * Null until the first init; after that the same manager is reused for every register,
     * unregister and send.
     */
    public static LocalBroadcastManager localBroadcastManager;

    public static void init() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(IreaderApplication.getInstance());
        }
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if(receiver == null || filter == null) {
            return;
        }
        init();
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        if(receiver == null) {
            return;
        }
        init();
        localBroadcastManager.unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Intent intent) {
        if(intent == null) {
            return;
        }
        init();
        localBroadcastManager.sendBroadcast(intent);
    }
}
