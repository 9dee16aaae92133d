/*
 * Manages launcher shortcuts for the app. Dynamic shortcuts go through ShortcutManager; a legacy
 * install-shortcut broadcast points at the welcome screen; and a launcher content provider is
 * queried for an entry titled with the app label. A lazily created instance is shared, and the
 * broadcast is guarded by a stored preference flag so it is sent only once. InstallApkCallback is
 * a separate one-method callback that receives an intent.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.apm.applog.R;
import com.huawei.reader.content.quickaction.ShortCutTransferActivity;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.Util;

public final class ShortcutHelper {
    public static ShortcutHelper instance;

    public static ShortcutHelper getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) {
            instance = new ShortcutHelper();
        }
        return instance;
    }

    /**
     * Adds the dynamic launcher shortcut named shortcutKey ("shortcut_play" or "shortcut_read"), or
     * updates it when it is there already. It opens ShortCutTransferActivity with the key as
     * "shortcut_key", which jumps to the recent play or the recent read.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    public void addAndUpdateDynamicShortCut(Context context, String shortcutKey) {
        // A null context or a missing service ends quietly without adding anything.
        ShortcutManager shortcutManager = context == null ? null : context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }
        Intent intent = new Intent(context, ShortCutTransferActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("shortcut_key", shortcutKey);
        // Any key other than shortcut_play gets the read label.
        int labelId = "shortcut_play".equals(shortcutKey)
            ? com.huawei.reader.listen.R.string.content_shortcut_play
            : com.huawei.reader.listen.R.string.content_shortcut_read;
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutKey)
            .setShortLabel(context.getString(labelId))
            .setIntent(intent)
            .build();
        // The shortcut ID is the key, so an existing shortcut with that ID is updated in place;
        // otherwise the shortcut is added.
        for (ShortcutInfo dynamicShortcut : shortcutManager.getDynamicShortcuts()) {
            if (shortcutKey.equals(dynamicShortcut.getId())) {
                shortcutManager.updateShortcuts(java.util.Collections.singletonList(shortcutInfo));
                return;
            }
        }
        shortcutManager.addDynamicShortcuts(java.util.Collections.singletonList(shortcutInfo));
    }

    /*
     * 生成快捷方式
     * **/
    public void addShortcutToDesktop(Context context) {
        // 判断是否已经添加过

        if (SPHelper.getInstance().getBoolean("HasAddShorCut", false)) return;
        //意图对象，用于携带参数到广播中
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        //设置名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
        shortcutIntent.putExtra("duplicate", false);//设置是否允许重复创建快捷方式

        //设置要打开的组件
        ComponentName componentName = new ComponentName(context.getPackageName(), "com.vellelor.iReader.ui.activity.WelcomeActivity");
        // Targets WelcomeActivity by class name with the MAIN action and LAUNCHER category, so the
        // shortcut opens the app the way the launcher icon does.
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).setComponent(componentName);

        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed because the launcher starts the intent from outside any activity of
        // this app.
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);

        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context,
                com.huawei.hwireader.R.mipmap.icon_launcher);
        //设置图标
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        //发送广播
        context.sendBroadcast(shortcutIntent);
        // Set right after the broadcast, whatever the launcher does with it, so later calls return
        // at the check above.
        SPHelper.getInstance().setBoolean("HasAddShorCut", true);
    }

    public boolean hasShortcut(Context context) {
        boolean hasShortCut = false;
        // Stays null if the label lookup fails, since that exception is swallowed.
        String APP_NAME = null;
        Cursor c = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            APP_NAME = pm.getApplicationLabel(ai).toString();
        } catch (Exception e) {
        }
        // Queries only this launcher provider's favorites table, matching rows whose title equals
        // the app label.
        final Uri CONTENT_URI = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");

        try {
            ContentResolver cr = context.getContentResolver();
            c = cr.query(CONTENT_URI, null, "title=?", new String[]{APP_NAME}, null);
            // Any matching row counts as present; a null cursor or zero rows means absent.
            if (c != null && c.getCount() > 0) {
                hasShortCut = true;
            } else {
                hasShortCut = false;
            }
        } finally {
            // The cursor is closed even when the query throws, though the exception still
            // propagates to the caller.
            Util.close(c);
        }
        return hasShortCut;
    }

    /**
     * One-method callback that is handed an Intent through startInstallAPK.
     */
    public interface InstallApkCallback {

        public void startInstallAPK(Intent shortcutIntent);

    }

}
