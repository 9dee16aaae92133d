/*
 * Reacts to connectivity-change broadcasts by starting a sync of all pen annotations when the
 * network is connected and a user is logged in. The first such broadcast is only logged and clears
 * the firstReceiver flag, so syncing starts from the second one on. Intents with any other action
 * are ignored and leave the flag as it was.
 */
package com.huawei.reader.pen.impl.system;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import unnamed.PenSdkAnnotationHelper;
import unnamed.NetworkChangeMonitor;
import unnamed.PenAccountManager;
import unnamed.AppLog2;
import unnamed.EventBusHelper;

public class SyncNetworkChangeReceiver extends SafeBroadcastReceiver {
    /**
     * volatile so that a write made on the thread delivering broadcasts is seen by any thread that
     * later reads the flag.
     */
    public volatile boolean firstReceiver = true;

    public boolean isFirstReceiver() {
        return this.firstReceiver;
    }

    public void register() {
        EventBusHelper.register(this);
    }

    public void unregister() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            if (isFirstReceiver()) {
                AppLog2.info3("PenSdk_SyncNetworkChangeReceiver", "is first receiver");
                setFirstReceiver(false);
            } else if (NetworkChangeMonitor.isNetworkConn() && PenAccountManager.getInstance().isLoggedIn()) {
                AppLog2.info3("PenSdk_SyncNetworkChangeReceiver", "network is connect && login, start syncAllAnnotation");
                PenSdkAnnotationHelper.getInstance().syncAllAnnotations();
            } else {
                AppLog2.info3("PenSdk_SyncNetworkChangeReceiver", "network is changed, do nothing");
            }
        }
    }

    public void setFirstReceiver(boolean firstReceiver) {
        this.firstReceiver = firstReceiver;
    }
}
