/*
 * Reads screen size from the default display and the status bar height from the framework's
 * internal dimen resource by reflection. The height is looked up once and kept in statusBarHeight,
 * where -1 means it has not been read yet.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.huawei.phoneservice.faq.base.util.FaqLogger;

import java.lang.reflect.Field;

/**
 * 屏幕查询
 */
public class ScreenUtils2 {
    public static int statusBarHeight = -1;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                try {
                    wm.getDefaultDisplay().getMetrics(dm);
                } catch (Exception e) {
                    FaqLogger.e("model_medias", e.getMessage());
                }
            }
        }
        return dm;
    }

    public static void setViewMargins(View view, int left, int right) {
        // Delegates to DeviceLayoutUtils.setHorizontalMargins, so left and right are applied as
        // start and end margins.
        DeviceLayoutUtils.setHorizontalMargins(view, left, right);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (-1 == statusBarHeight) {
            try {
                // Reads the resource id from the status_bar_height field of the internal R$dimen
                // class, then resolves it to pixels with this context's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | NoSuchFieldException |
                     IllegalArgumentException exception) {
                // A reflection failure stores 0, which is cached like a real height, so the lookup
                // is never retried.
                statusBarHeight = 0;
            }
        }
        return statusBarHeight;
    }
}
