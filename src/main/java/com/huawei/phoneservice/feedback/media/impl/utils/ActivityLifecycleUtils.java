/*
 * Decides whether a Context can still be used by finding the Activity behind it and checking its
 * finishing and destroyed flags. Contexts with no Activity behind them count as usable.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Activity生命周期工具类
 */
public class ActivityLifecycleUtils {

    /**
     * A null activity counts as destroyed. An activity that is only finishing also counts as
     * destroyed.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 非Activity的Context视为可用；Activity则需未销毁
     */
    public static boolean isContextValid(Context context) {
        Activity activity = null;

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            if (wrapper.getBaseContext() instanceof Activity) {
                activity = (Activity) wrapper.getBaseContext();
            }
        }

        return activity == null || !isActivityDestroyed(activity);
    }

    /**
     * The opposite of isContextValid: an Activity context that is finishing or destroyed
     */
    public static boolean isContextDestroyed(Context context) {
        return !isContextValid(context);
    }
}
