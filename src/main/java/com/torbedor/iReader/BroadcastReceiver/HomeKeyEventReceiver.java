/*
 * Records the first time the user presses Home or opens recent apps. On a close-system-dialogs
 * broadcast whose "reason" extra is "homekey" or "recentapps", it stores the current time under
 * "sp_home_key" in SPHelperTemp, unless a nonzero time is already stored. Any exception is
 * swallowed.
 */
package com.torbedor.iReader.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

public class HomeKeyEventReceiver extends BroadcastReceiver {

    public final String reasonExtra = "reason";
    public final String recentAppsReason = "recentapps";
    public final String homeKeyReason = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SafeIntent safeIntent = new SafeIntent(intent);
            String key_action = safeIntent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(key_action)) {
                String reason = "";
                try {
                    // Reading the extra has its own guard, so a failure here is logged and the
                    // code goes on with the default reason.
                    reason = safeIntent.getStringExtra(reasonExtra);
                } catch (Throwable e) {
                    LOG.e(e);
                }
                if (reason != null) {
                    if (reason.equals(homeKeyReason) || reason.equals(recentAppsReason)) {
                        long time = SPHelperTemp.getInstance().getLong("sp_home_key", 0L);
                        // Writes only while the stored value is still 0, so the first timestamp is
                        // kept and later presses never overwrite it.
                        if (time == 0L) {
                            SPHelperTemp.getInstance().setLong("sp_home_key", System.currentTimeMillis());
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }
}
