/*
 * Wraps Android activity launches so that failures return false instead of throwing. Each launch
 * helper first rejects a null caller or intent. It then asks resolveActivity whether the
 * PackageManager finds a matching activity. Only after that is the start call made, inside a try
 * that logs and swallows ActivityNotFoundException and any other exception. The Context variants
 * add FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, which the platform requires for
 * starting an activity from a non-Activity context. No state is shared between calls.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * <p>
 * 安全打开其他界面的工具类
 * </p>
 */
public final class ActivityUtils2 {
    public static final String TAG = "ActivityUtils";
    /**
     * Upper bound for the request-code check in safeStartActivityForResult; the accepted range is
     * 0 through 65535 inclusive.
     */
    public static final int MAX_REQUEST_CODE = 65535;

    /**
     * 判断Intent是否能被正确解析
     *
     * @param context 上下文
     * @param intent  Intent
     * @return true 可以正确解析<br>
     * false 无法正确解析
     */
    public static boolean resolveActivity(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        if (intent == null) {
            return false;
        }
        // A context without a PackageManager counts as unable to resolve rather than throwing.
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // Intent.resolveActivity returns the matching component or null, so null here means no
        // installed activity handles the intent.
        return intent.resolveActivity(packageManager) != null;
    }

    /**
     * <p>
     * 安全拉起指定的界面, 非Activity的Context会加上NEW_TASK标记
     * </p>
     *
     * @param context 用户context
     * @param intent  需要打开的Intent
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (context == null) {
            AppLog2.w(TAG, "safeStartActivity by context, context can not be null!");
            return false;
        } else if (intent == null) {
            AppLog2.w(TAG, "safeStartActivity by context, intent can not be null!");
            return false;
        } else if (!resolveActivity(context, intent)) {
            AppLog2.w(TAG, "safeStartActivity by context, intent can not be resolved!");
            return false;
        }

        // This changes the caller's own intent: a non-Activity context such as an Application
        // needs NEW_TASK, and the flag stays on the intent after the call returns.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AppLog2.e(TAG, "safeStartActivity ActivityNotFoundException");
        } catch (Exception e) {
            AppLog2.e(TAG, "safeStartActivity Exception");
        }
        return false;
    }

    /**
     * <p>
     * 安全带回复拉起指定的界面
     * </p>
     *
     * @param activity    用户activity
     * @param intent      需要跳转的intent
     * @param requestCode 请求码
     */
    public static boolean safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            AppLog2.w(TAG, "safeStartActivityForResult by activity, activity can not be null!");
            return false;
        } else if (intent == null) {
            AppLog2.w(TAG, "safeStartActivityForResult by activity, intent can not be null!");
            return false;
        } else if (!resolveActivity(activity, intent)) {
            AppLog2.w(TAG, "safeStartActivityForResult by activity, intent can not be resolved!");
            return false;
        } else if (requestCode < 0 || requestCode > MAX_REQUEST_CODE) {
            AppLog2.w(TAG, "safeStartActivityForResult by activity, but requestCode is not illegal, should be [0," + MAX_REQUEST_CODE +"]: " + requestCode);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            AppLog2.e(TAG, "safeStartActivityForResult ActivityNotFoundException");
        } catch (Exception e) {
            AppLog2.e(TAG, "safeStartActivityForResult Exception");
        }
        return false;
    }

    /**
     * <p>
     * 带Bundle安全拉起指定的界面, 非Activity的Context会加上NEW_TASK标记
     * </p>
     *
     * @param context 用户context
     * @param intent  需要打开的Intent
     * @param options 跳转额外参数
     */
    public static boolean safeStartActivity(Context context, Intent intent, Bundle options) {
        if (context == null) {
            AppLog2.w(TAG, "safeStartActivity by context, context can not be null!");
            return false;
        } else if (intent == null) {
            AppLog2.w(TAG, "safeStartActivity by context, intent can not be null!");
            return false;
        } else if (!resolveActivity(context, intent)) {
            AppLog2.w(TAG, "safeStartActivity by context, intent can not be resolved!");
            return false;
        }

        // Same NEW_TASK rule as the two-argument overload; options are handed to startActivity
        // unchanged and may be null.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, options);
            return true;
        } catch (ActivityNotFoundException e) {
            AppLog2.e(TAG, "safeStartActivity with options ActivityNotFoundException");
        } catch (Exception e) {
            AppLog2.e(TAG, "safeStartActivity with options Exception");
        }
        return false;
    }

    /**
     * fragment安全跳转, 跳转失败返回false
     */
    public static boolean safeStartActivity(Fragment fragment, Intent intent) {
        if (fragment == null) {
            AppLog2.w(TAG, "safeStartActivity by fragment, fragment can not be null!");
            return false;
        } else if (intent == null) {
            AppLog2.w(TAG, "safeStartActivity by fragment, intent can not be null!");
            return false;
        } else if (!resolveActivity(fragment.getContext(), intent)) {
            AppLog2.w(TAG, "safeStartActivity by fragment, intent can not be resolved!");
            return false;
        }
        try {
            fragment.startActivity(intent);
            return true;
        } catch (IllegalStateException e) {
            AppLog2.e(TAG, "safeStartActivity by fragment IllegalStateException");
        } catch (ActivityNotFoundException e) {
            AppLog2.e(TAG, "safeStartActivity by fragment ActivityNotFoundException");
        } catch (Exception e) {
            AppLog2.e(TAG, "safeStartActivity by fragment Exception");
        }
        return false;
    }
}
