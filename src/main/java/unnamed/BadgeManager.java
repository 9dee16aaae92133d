package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.tools.LOG;

/**
 * The number on the app icon of launchers that show one (the badge provider of the phone's
 * launcher). Elsewhere nothing is shown.
 */
public final class BadgeManager {

    private static final String TAG = "BadgeManager";

    private static final String LAUNCHER_PACKAGE = "com.huawei.android.launcher";

    private static final String BADGE_URI = "content://com.huawei.android.launcher.settings/badge/";

    private static final String METHOD_CHANGE_BADGE = "change_badge";

    private BadgeManager() {
    }

    /**
     * @return whether the default launcher shows icon badges
     */
    public static boolean isSupportedLauncherBadge(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
            return info != null && info.activityInfo != null
                    && LAUNCHER_PACKAGE.equals(info.activityInfo.packageName);
        } catch (RuntimeException e) {
            LOG.E(TAG, "isSupportedLauncherBadge: " + e.getMessage());
            return false;
        }
    }

    /**
     * Shows count on the app icon; 0 removes the badge.
     *
     * @param context any context of the app
     * @param count the number to show
     */
    public static void handleBadge(Context context, int count) {
        if (!isSupportedLauncherBadge(context)) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("package", context.getPackageName());
        extras.putString("class", component.getClassName());
        extras.putInt("badgenumber", Math.max(count, 0));
        try {
            context.getContentResolver().call(Uri.parse(BADGE_URI), METHOD_CHANGE_BADGE, null, extras);
        } catch (RuntimeException e) {
            LOG.E(TAG, "handleBadge: " + e.getMessage());
        }
    }
}
