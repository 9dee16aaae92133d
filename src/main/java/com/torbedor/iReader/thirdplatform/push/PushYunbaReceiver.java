/*
 * A broadcast receiver that takes no action on any intent it receives; its message check returns
 * false for every input.
 */
package com.torbedor.iReader.thirdplatform.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushYunbaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    private boolean isMessageValid(String message) {
        return false;
    }
}
