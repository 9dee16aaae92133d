/*
 * Broadcast receiver with a public action string for play-status changes; its onReceive ignores
 * the incoming intent and returns at once.
 */
package com.torbedor.component.fm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DFFMPlayStatusReceiver extends BroadcastReceiver {
    public static final String ACTION_DFFM_PLAY_STATUS_CHANGE = "action_dffm_play_status_change";

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
