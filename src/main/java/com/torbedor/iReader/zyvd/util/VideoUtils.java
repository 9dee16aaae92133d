package com.torbedor.iReader.zyvd.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Helpers of the video player: the activity behind a context, full-screen system bars and
 * orientation, Wi-Fi check, and the playing position saved per video url.
 */
public class VideoUtils {
    private static final String PROGRESS_PREFS = "zyvd_progress";

    /** The activity a (wrapped) context belongs to, or null. */
    public static Activity scanForActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    private static Window getWindow(Context context) {
        Activity activity = scanForActivity(context);
        return activity == null ? null : activity.getWindow();
    }

    public static void hideStatusBar(Context context) {
        Window window = getWindow(context);
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showStatusBar(Context context) {
        Window window = getWindow(context);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideSystemUI(Context context) {
        Window window = getWindow(context);
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void showSystemUI(Context context) {
        Window window = getWindow(context);
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
    }

    /** Saves where the video (url) was left. */
    public static void saveProgress(Context context, Object url, long position) {
        if (context == null || url == null) {
            return;
        }
        prefs(context).edit().putLong("progress_" + url, position).apply();
    }

    /** Forgets every saved position. */
    public static void clearAllSavedProgress() {
        Context context = com.torbedor.iReader.app.APP.getAppContext();
        if (context != null) {
            prefs(context).edit().clear().apply();
        }
    }
}
