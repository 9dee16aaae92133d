/*
 * Tells whether a service with the given class name appears in the ActivityManager list of running
 * services. It returns false for null input, a missing system service or an empty list.
 */
package com.huawei.reader.utils.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.List;

public final class ServiceUtils {
    /**
     * 检查指定的service是否在运行
     *
     * @param context   上下文
     * @param className service name
     * @return 是否运行了
     */
    public static boolean isServiceRunning(Context context, String className) {
        if (context == null || StringUtils.isEmpty(className)) {
            Logger.e("ReaderUtils_Base_ServiceUtils", "isServiceRunning failed because context or className is  null ");
            return false;
        }
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            Logger.e("ReaderUtils_Base_ServiceUtils", "activityManager is null");
            return false;
        }
        // Integer.MAX_VALUE sets no limit on the count; on newer Android releases this call
        // reports only the caller's own services.
        List<ActivityManager.RunningServiceInfo> servicelist = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (servicelist == null || servicelist.size() == 0) {
            return false;
        }
        for (int i = 0; i < servicelist.size(); i++) {
            ActivityManager.RunningServiceInfo info = servicelist.get(i);
            ComponentName serviceName = info.service;
            // The match is exact on the full class name held in the ComponentName, so
            // "com.a.MyService" matches but "MyService" does not.
            if (serviceName.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
