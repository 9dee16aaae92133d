/*
 * Broadcast receiver whose onReceive does nothing with any intent delivered to it.
 */
package com.vellelor.iReaderFree.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WxRegisterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
