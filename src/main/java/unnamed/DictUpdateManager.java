package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

/**
 * Checks for a newer iciba dictionary file (XmlUpdateTask runs the check): keeps the time of the last check
 * and the local file's version in its preferences, and allows an update only on an unmetered network.
 */
public class DictUpdateManager {
    public static final String PREFS_NAME = "iciba_dict_update";
    public static final String KEY_VERSION = "version_code";
    /**
     * A day between two checks.
     */
    public static final long UPDATE_INTERVAL = 24L * 60 * 60 * 1000;

    public final Context context;
    public final SharedPreferences preferences;
    public UpdateXmlParser parser;

    public DictUpdateManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Long getLong(DictUpdateManager manager, String key, long defaultValue) {
        return manager.preferences.getLong(key, defaultValue);
    }

    public static void putLong(DictUpdateManager manager, String key, long value) {
        manager.preferences.edit().putLong(key, value).apply();
    }

    public static long getUpdateInterval() {
        return UPDATE_INTERVAL;
    }

    public static void setParser(DictUpdateManager manager, UpdateXmlParser parser) {
        manager.parser = parser;
    }

    public static UpdateXmlParser getParser(DictUpdateManager manager) {
        return manager.parser;
    }

    /**
     * The version of the dictionary file on the device: the shipped one until a newer one was taken.
     */
    public static int getLocalVersion(DictUpdateManager manager) {
        return manager.preferences.getInt(KEY_VERSION, IcibaConstants.DICT_VERSION_CODE);
    }

    public static boolean isUpdateAllowed(DictUpdateManager manager) {
        ConnectivityManager cm = (ConnectivityManager) manager.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()
            && !cm.isActiveNetworkMetered();
    }

    public static Context getContext(DictUpdateManager manager) {
        return manager.context;
    }
}
