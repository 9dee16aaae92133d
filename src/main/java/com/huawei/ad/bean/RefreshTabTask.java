/*
 * Deferred task that sends a local broadcast with action bookstore.update.channel, reaching only
 * receivers registered with LocalBroadcastManager in this process, then logs. Its tag is the class
 * name.
 */
package com.huawei.ad.bean;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

public class RefreshTabTask extends BaseTask {
    @Override
    public String getTag() {
        return RefreshTabTask.class.getSimpleName();
    }

    @Override
    public void run() {
        {
            Intent intent = new Intent();
            intent.setAction("bookstore.update.channel");
            LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);

            LOG.E("FocusScreenManager", "run : RefreshTabTask.run");
        }
    }
}
