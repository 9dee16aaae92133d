// Stand-in for the PPS ads SDK utility BroadcastUtil (obfuscated helper mix): time, screen size, receiver registration and deep links done with the platform; the ads app's "why this ad" page is never shown.
package com.huawei.openalliance.ad.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import com.huawei.openalliance.ad.db.bean.ContentRecord;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class BroadcastUtil {
    private static final String TAG = "BroadcastUtil";

    private BroadcastUtil() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler) {
        if (context == null || receiver == null || filter == null) {
            return null;
        }
        try {
            return context.registerReceiver(receiver, filter, permission, handler);
        } catch (RuntimeException e) {
            Log.w(TAG, "registerReceiver failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /** Whether the HMS Core app that carries the ads kit is installed. */
    public static boolean j(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens a deep link; answers whether an activity took it. */
    public static boolean b(Context context, String uri) {
        if (context == null || uri == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open " + uri);
            return false;
        }
    }

    /** The ads app's page is not available: never shown. */
    public static boolean showWhyThisAd(Context context, ContentRecord record) {
        return false;
    }
}
