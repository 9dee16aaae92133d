/*
 * Wipes the app's local user data: caches, databases, preferences, downloaded book and cartoon
 * files, fonts, settings and some plugins. Each directory goes through deleteDirectoryQuietly,
 * which skips a null or missing directory and logs an error instead of throwing it. So one failed
 * deletion does not stop the rest.
 */
package unnamed;

import android.content.Context;

import com.huawei.ad.IHiAdManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;

public class UserDataCleaner {
    public static final String TAG = "UserDataHelper";

    /**
     * Catches Throwable, so not even an Error reaches the caller.
     */
    public static void deleteDirectoryQuietly(File dir) {
        try {
            if (null != dir && dir.exists()) {
                FILE.deleteDirectory(dir);
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    public static void cleanAppCache(Context context) {
        if (context == null) {
            return;
        }
        deleteDirectoryQuietly(context.getCacheDir());
    }

    /**
     * All steps share one try, so an exception from any call outside deleteDirectoryQuietly ends
     * the sequence at that point and is only logged.
     */
    public static void cleanAppData(Context context) {
        try {
            // Ad user info is turned off before any data is removed.
            IHiAdManager.enableUserInfo(false);
            cleanAppCache(context);
            cleanExternalCache(context);
            cleanDB();
            cleanSharedPreference();
            SPHelper.getInstance().clear2();
            SPHelperTemp.getInstance().clear2();
            cleanDB2Name(context, "task.db");
            cleanDB2Name(context, "experience.db");
            cleanDB2Name(context, "cloud.db");
            // This call gets a full path from the application's database path, not a bare name.
            cleanDB2Name(context, IreaderApplication.getInstance().getDatabasePath("chapvote.db").getAbsolutePath());
            cleanDB2Name(context, "iReader.db");
            cleanDB2Name(context, PATH.getIdeaDir() + "idea.db");
            cleanFile2Path(PluginRely.getPlugDir() + "his");
            cleanFile2Path(PATH.getBookDir());
            cleanFile2Path(PATH.getBookCartoonDir());
            cleanFile2Path(PATH.getCartoonCacheDir());
            cleanFile2Path(PATH.getCoverDir());
            cleanFile2Path(PATH.getChapDir());
            cleanFile2Path(PATH.getFontDir());
            cleanFile2Path(PATH.getDRMDir());
            cleanFile2Path(PATH.getIdeaDir());
            cleanFile2Path(PluginRely.getWorkDir() + "album/");
            cleanFile2Path(PluginRely.getWorkDir() + "ting/");
            cleanFile2Path(PluginRely.getWorkDir() + "cartoon/");
            cleanFilesDir(context);
            // Deleting the parent of filesDir removes the whole app data directory, including the
            // caches and databases cleared above. It uses APP's context rather than the argument,
            // so it runs even when context is null.
            File filesDir = APP.getAppContext().getFilesDir();
            if (filesDir != null && filesDir.exists()) {
                deleteDirectoryQuietly(filesDir.getParentFile());
            }
            // In the same way, deleting the parent of the external cache dir removes the app's
            // whole external directory.
            File externalCacheDir = APP.getAppContext().getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                deleteDirectoryQuietly(externalCacheDir.getParentFile());
            }
            Util.clear("GeneralSetting");
            Util.clear("theme_user_last");
            PluginFactory.createPlugin("pluginwebdiff_pdf").uninstall();
            PluginFactory.createPlugin("plugin_dict2").uninstall();
            PluginFactory.createPlugin("plugin_tts").uninstall();
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public static void cleanDB() {
        deleteDirectoryQuietly(new File(PATH.getDataBaseDir()));
    }

    /**
     * A null context makes this do nothing; the boolean result of deleteDatabase is ignored.
     */
    public static void cleanDB2Name(Context context, String name) {
        if (context == null) {
            return;
        }
        context.deleteDatabase(name);
    }

    public static void cleanExternalCache(Context context) {
        if (context == null) {
            return;
        }
        deleteDirectoryQuietly(context.getExternalCacheDir());
    }

    public static void cleanFile2Path(String path) {
        deleteDirectoryQuietly(new File(path));
    }

    public static void cleanFilesDir(Context context) {
        if (context == null) {
            return;
        }
        deleteDirectoryQuietly(context.getFilesDir());
    }

    public static void cleanSharedPreference() {
        deleteDirectoryQuietly(new File(PATH.getSharePrefsDir()));
    }
}
