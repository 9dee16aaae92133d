/*
 * Static Android helpers that look up a package, test whether it is installed, find the Activity
 * behind a Context and launch an app by its package name. isPackageInstalled builds on
 * getPackageInfo2. Failures come back as null, false or a false pair carrying a message; no
 * exception is thrown out of these helpers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.internal.support.log.AgdLog;

public class PackageUtils2 {

    /**
     * Returns null for a null name, for an uninstalled package or on any other exception, logging
     * in the last two cases; the flags also load signatures and metadata.
     */
    public static PackageInfo getPackageInfo2(Context context, String pkgName) {
        if (pkgName == null) {
            return null;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                return packageManager
                        .getPackageInfo(pkgName, PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                AgdLog.LOG.w("CommonUtils", "getPackageInfo failed, pkg name not found: " + pkgName);
                return null;
            } catch (Exception e) {
                AgdLog.LOG.w("CommonUtils", "getPackageInfo failed for :" + pkgName + ", exception: " + e.getMessage());
                return null;
            }
        }
    }

    public static boolean isPackageInstalled(@NonNull Context context, String pkgName) {
        // Checked even though the parameter is marked @NonNull, so a null context yields false
        // rather than a crash.
        if (context == null) {
            AgdLog.LOG.w("CommonUtils", "context is null!!!");
            return false;
        }
        return getPackageInfo2(context, pkgName) != null;
    }

    /**
     * Walks down the chain of base contexts until it finds an Activity; an Application context
     * ends at a non-wrapper base, so the result is null.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * The first element of the pair tells whether the launch happened, and the second gives a
     * message for logging.
     */
    public static Pair<Boolean, String> openApp(@NonNull Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        Intent openIntent = pm.getLaunchIntentForPackage(pkgName);
        if (openIntent != null) {
            try {
                if (!(context instanceof Activity)) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity.
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(openIntent);
            } catch (Exception e) {
                return Pair.create(Boolean.FALSE, "can not open download app: " + e.getMessage());
            }
            return Pair.create(Boolean.TRUE, "open NativeAd app success");
        }
        return Pair.create(Boolean.FALSE, "intent is null");
    }
}
