/*
 * Sets or clears the number badge on the app's launcher icon through the launcher settings content
 * provider. One lazily created instance resolves the launcher activity class once; showAppBadge
 * and clearAppBadge route through setAppBadge and also record the badge state under
 * PushConstant.KEY_LAUNCHER_BADGE. As the listen SDK no launcher call is made.
 */
package com.huawei.reader.common.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.utils.Singleton;
import com.huawei.reader.utils.appinfo.PluginUtils;

/**
 * 桌面角标管理
 *
 */
public final class AppBadgeUtils {

    public static final String TAG = "ReaderCommon_AppBadgeUtils";

    public static final int DEFAULT_COUNT = 1;

    public static final String LAUNCHER_SETTINGS_BADGE = "content://com.huawei.android.launcher.settings/badge/";

    public static final String PACKAGE = "package";

    public static final String CLASS = "class";

    public static final String BADGE_NUMBER = "badgenumber";

    public static final String CHANGE_BADGE = "change_badge";

    /**
     * Builds the single instance on the first getInstance call, which also fixes launcherClassName
     * for that instance's lifetime.
     */
    public static final Singleton<AppBadgeUtils> SINGLETON = new Singleton<AppBadgeUtils>() {
        @Override
        public AppBadgeUtils create() {
            return new AppBadgeUtils();
        }
    };

    public String launcherClassName;

    public static AppBadgeUtils getInstance() {
        return SINGLETON.get();
    }

    private AppBadgeUtils() {
        // Resolved only here; if the context is null or the app has no launch intent the name
        // stays empty and every later setAppBadge call returns without effect.
        launcherClassName = getLauncherClassName(AppContext.getContext());
    }

    private String getLauncherClassName(Context context) {
        if (context == null) {
            Logger.e(TAG, "getLauncherClassName context is null,return empty");
            return "";
        }

        ComponentName componentName = getLauncherComponentName(context);
        if (componentName == null) {
            return "";
        }

        return componentName.getClassName();
    }

    /**
     * Expects a non-null context; returns null when the package manager finds no launch intent for
     * this package.
     */
    public static ComponentName getLauncherComponentName(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            return launchIntent.getComponent();
        }

        return null;
    }

    private void setAppBadge(int count, Context appContext) {
        if (PluginUtils.isListenSDK()) {
            Logger.w(TAG, "setAppBadge PluginUtils.isListenSDK()");
            return;
        }

        try {
            if (StringUtils.isEmpty(launcherClassName)) {
                Logger.e(TAG, "setAppBadge launcherClassName is empty");
                return;
            }

            // Package, class and badgenumber, sent with method change_badge, form the request;
            // count 0 removes the badge.
            final Bundle extra = new Bundle();
            extra.putString(PACKAGE, appContext.getPackageName());
            extra.putString(CLASS, launcherClassName);
            extra.putInt(BADGE_NUMBER, count);
            appContext.getContentResolver().call(Uri.parse(LAUNCHER_SETTINGS_BADGE), CHANGE_BADGE, null, extra);
        } catch (Exception e) {
            Logger.e(TAG, "setAppBadge error : ", e);
        }
    }

    /**
     * app桌面角标清除
     */
    public void clearAppBadge() {

        // Written false before the listen SDK check, so the flag is cleared even when no launcher
        // call follows.
        SPStoreUtil.put(PushConstant.KEY_LAUNCHER_BADGE, false);
        if (PluginUtils.isListenSDK()) {
            Logger.w(TAG, "clearAppBadge PluginUtils.isListenSDK()");
            return;
        }
        setAppBadge(0, AppContext.getContext());
    }

    /**
     * 展示桌面角标
     */
    public void showAppBadge() {
        setAppBadge(DEFAULT_COUNT, AppContext.getContext());
        // Written after setAppBadge returns, including when it returned early for the listen SDK
        // or an empty class name.
        SPStoreUtil.put(PushConstant.KEY_LAUNCHER_BADGE, true);
    }

}
