package com.huawei.reader.content.ui.screenlock.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

/**
 * Tells its listener when the screen turns on or off and when the user unlocks the device (the system broadcasts
 * SCREEN_ON, SCREEN_OFF and USER_PRESENT). The player service and the lock-screen player page register one.
 */
public class LockScreenReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "Content_LockScreenReceiver";

    private final Context context;

    private final ScreenStateListener listener;

    private boolean registered;

    public LockScreenReceiver(Context context, ScreenStateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if (listener == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        Logger.i(TAG, "onReceiveMsg " + action);
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.screenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.screenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.unlockScreen();
        }
    }

    public synchronized void register() {
        if (context == null || registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
        registered = true;
    }

    public synchronized void unregister() {
        if (context == null || !registered) {
            return;
        }
        context.unregisterReceiver(this);
        registered = false;
    }

    /**
     * Screen state changes.
     */
    public interface ScreenStateListener {
        void screenOn();

        void screenOff();

        void unlockScreen();
    }

    /**
     * The lock-screen player page's name for the same listener.
     */
    public interface LockScreenListener extends ScreenStateListener {
    }
}
