/*
 * Static entry points that pass an app name or home country, with their context, to the shared
 * GrsConfigManager instance.
 */
package com.huawei.appgallery.agd.api;

import android.content.Context;

import unnamed.GrsConfigManager;

/**
 * grs配置类
 */
public class AgdGrsConfig {

    @Deprecated
    public static void setAppName(Context context, String appName) {
        GrsConfigManager.getInstance().setAppName(context, appName);
    }

    public static void setHomeCountry(Context context, String homeCountry) {
        // The value is not checked here and goes straight to the manager.
        GrsConfigManager.getInstance().setHomeCountry(context, homeCountry);
    }
}
