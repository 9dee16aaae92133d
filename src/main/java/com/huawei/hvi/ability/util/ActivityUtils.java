/*
 * Wraps Activity launches so that failures are logged and reported as false instead of throwing.
 * Each safeStart variant first rejects null arguments. It then asks resolveActivity whether any
 * activity matches the intent, and starts it inside a try that catches launch errors. The class
 * also finds the top Activity or the Activity that owns a context, measures an activity's window,
 * and attaches a view to an activity's decor view.
 */
package com.huawei.hvi.ability.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.life.ActivityLifeController;

public final class ActivityUtils {
    public static final String TAG = "ActivityUtils";
    /**
     * Upper bound of the request code range checked by safeStartActivityForResult. A code outside
     * [0, 65535] is only logged.
     */
    public static final int MAX_REQUEST_CODE = 65535;

    /**
     * Returns true only when the context has a PackageManager and the intent resolves to some
     * activity. A null context or a null intent gives false.
     */
    public static boolean resolveActivity(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        if (intent == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        return intent.resolveActivity(packageManager) != null;
    }

    /**
     * 安全的按照给定的Intent启动Activity
     *
     * @param context 不能为空
     * @param intent 不能为空
     * @return 是否启动成功
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (context == null) {
            Logger.w(TAG, "safeStartActivity by context, context can not be null!");
            return false;
        }
        if (intent == null) {
            Logger.w(TAG, "safeStartActivity by context, intent can not be null!");
            return false;
        }
        // The intent is resolved first so that an intent no activity can handle is never launched.
        // Resolving and starting are separate steps, so the start can still throw, and the catches
        // below handle that.
        if (!resolveActivity(context, intent)) {
            Logger.w(TAG, "safeStartActivity by context, intent can not be resolved!");
            return false;
        }
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's own Intent
        // object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "safeStartActivity by context", e);
            return false;
        } catch (SecurityException e) {
            Logger.e(TAG, "safeStartActivity by context", e);
            return false;
        }
    }

    /**
     * 安全的按照给定的Intent启动Activity，可以获取返回结果
     *
     * @param activity 不能为空
     * @param intent 不能为空
     * @param requestCode 应在[0,65535]之间，否则打印警告日志
     * @return 是否启动成功
     */
    public static boolean safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            Logger.w(TAG, "safeStartActivityForResult by activity, activity can not be null!");
            return false;
        }
        if (intent == null) {
            Logger.w(TAG, "safeStartActivityForResult by activity, intent can not be null!");
            return false;
        }
        if (!resolveActivity(activity, intent)) {
            Logger.w(TAG, "safeStartActivityForResult by activity, intent can not be resolved!");
            return false;
        }
        // An out-of-range code is logged, but the launch still goes ahead with that code.
        if (requestCode < 0 || requestCode > MAX_REQUEST_CODE) {
            Logger.w(TAG, "safeStartActivityForResult by activity, but requestCode is not illegal, "
                    + "should be [0,65535]: " + requestCode);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "safeStartActivity by context", e);
            return false;
        } catch (SecurityException e) {
            Logger.e(TAG, "safeStartActivity by context", e);
            return false;
        }
    }

    /**
     * 安全的按照给定的Intent和启动参数启动Activity
     *
     * @param context 不能为空
     * @param intent 不能为空
     * @param bundle 可以为空
     * @return 是否启动成功
     */
    public static boolean safeStartActivity(Context context, Intent intent, Bundle bundle) {
        if (context == null) {
            Logger.w(TAG, "safeStartActivity by context, context can not be null!");
            return false;
        }
        if (intent == null) {
            Logger.w(TAG, "safeStartActivity by context, intent can not be null!");
            return false;
        }
        if (!resolveActivity(context, intent)) {
            Logger.w(TAG, "safeStartActivity by context, intent can not be resolved!");
            return false;
        }
        // Same NEW_TASK rule as the two-argument variant. The bundle may be null and is passed
        // through as start options.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, bundle);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "safeStartActivity by context", e);
            return false;
        } catch (SecurityException e) {
            Logger.e(TAG, "safeStartActivity by context", e);
            return false;
        }
    }

    /**
     * 安全的按照给定的Intent启动Activity
     *
     * @param fragment 不能为空
     * @param intent 不能为空
     * @return 是否启动成功
     */
    public static boolean safeStartActivity(Fragment fragment, Intent intent) {
        if (fragment == null) {
            Logger.w(TAG, "safeStartActivity by fragment, fragment can not be null!");
            return false;
        }
        if (intent == null) {
            Logger.w(TAG, "safeStartActivity by fragment, intent can not be null!");
            return false;
        }
        // getContext() is null for a fragment that is not attached. resolveActivity then returns
        // false, so nothing is started.
        if (!resolveActivity(fragment.getContext(), intent)) {
            Logger.w(TAG, "safeStartActivity by fragment, intent can not be resolved!");
            return false;
        }
        // No NEW_TASK flag is added here, because the fragment starts the activity through its
        // host.
        try {
            fragment.startActivity(intent);
            return true;
        } catch (IllegalStateException e) {
            Logger.e(TAG, "safeStartActivity by fragment", e);
            return false;
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "safeStartActivity by fragment", e);
            return false;
        } catch (SecurityException e) {
            Logger.e(TAG, "safeStartActivity by fragment", e);
            return false;
        }
    }

    /**
     * The activity at the top of the stack tracked by ActivityLifeController, or null.
     */
    public static Activity getTopActivity() {
        // The result can be null, for example before any activity is tracked.
        return ActivityLifeController.getTopActivity();
    }

    /**
     * Walks the ContextWrapper chain to the Activity that the context belongs to, or null.
     */
    public static Activity findActivity(Context context) {
        // Example: a ContextThemeWrapper around an Activity is unwrapped once, and the Activity is
        // returned.
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            // A context that is neither an Activity nor a wrapper cannot be unwrapped further, so
            // no Activity exists on this chain.
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // This guard stops the loop when a wrapper reports itself as its own base.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /**
     * Size of the activity's window: the decor view's size once laid out, else the display size.
     */
    public static Point getActivityWindowSize(Activity activity) {
        // Returns (0,0) when the activity or its window is null.
        Point size = new Point();
        if (activity == null || activity.getWindow() == null) {
            return size;
        }
        View decorView = activity.getWindow().getDecorView();
        // The decor view reports 0x0 before its first layout, so the display size is used in that
        // case.
        if (decorView.getWidth() > 0 && decorView.getHeight() > 0) {
            size.set(decorView.getWidth(), decorView.getHeight());
        } else {
            activity.getWindowManager().getDefaultDisplay().getSize(size);
        }
        return size;
    }

    /**
     * Adds the view on top of the activity's decor view; false when there is no activity or decor.
     */
    public static boolean addViewToDecorView(Activity activity, View view) {
        if (activity == null || view == null || activity.getWindow() == null) {
            Logger.w(TAG, "addViewToDecorView, activity or view is null");
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return false;
        }
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that already has one. Detaching it first moves the view here instead.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ((ViewGroup) decorView).addView(view);
        return true;
    }
}
