/*
 * Gets an app's install status from the AppStatusHelper instance for the given context.
 */
package com.huawei.openalliance.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppStatusChecker {
    public int getInstallStatus(ApplicationInfo applicationInfo, Context context) {
        return AppStatusHelper.getInstance(context).getAppStatus(applicationInfo);
    }
}
