// Stand-in for the PPS ads SDK class AppStatusHelper: tells whether an app is installed (1) or not (0) from the package manager.
package com.huawei.openalliance.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppStatusHelper {
    private static AppStatusHelper instance;
    private final Context context;

    private AppStatusHelper(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized AppStatusHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatusHelper(context);
        }
        return instance;
    }

    public int getAppStatus(ApplicationInfo applicationInfo) {
        if (applicationInfo == null || context == null) {
            return 0;
        }
        try {
            context.getPackageManager().getPackageInfo(applicationInfo.packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
