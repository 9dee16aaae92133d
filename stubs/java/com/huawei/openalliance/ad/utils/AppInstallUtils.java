// Stand-in for the PPS ads SDK utility AppInstallUtils: reads installed versions and opens apps through the package manager.
package com.huawei.openalliance.ad.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import com.huawei.openalliance.ad.RedirectionMatchParam;

public final class AppInstallUtils {
    private AppInstallUtils() {
    }

    @SuppressWarnings("deprecation")
    public static int getPackageVersionCode(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean openApp(Context context, String packageName, RedirectionMatchParam param) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            if (param != null && !TextUtils.isEmpty(param.getClassName())) {
                intent.setClassName(packageName, param.getClassName());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
