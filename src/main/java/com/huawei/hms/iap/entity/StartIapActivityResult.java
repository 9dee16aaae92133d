/*
 * Wraps an Intent and launches it from an Activity the caller supplies.
 */
package com.huawei.hms.iap.entity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.huawei.hms.support.log.HMSLog;

public class StartIapActivityResult {
    public Intent intent;

    public StartIapActivityResult(Intent intent) {
        this.intent = intent;
    }

    /**
     * Does nothing for a null activity; a missing target activity is only logged, so the caller
     * gets no error signal either way.
     */
    public void startActivity(Activity activity) {
        if (activity != null) {
            try {
                activity.startActivity(this.intent);
            } catch (ActivityNotFoundException e) {
                HMSLog.e("StartIapActivityResult", "startActivity ActivityNotFoundException");
            }
        }
    }
}
