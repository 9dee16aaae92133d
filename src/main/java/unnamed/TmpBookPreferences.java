/*
 * Provides a lazily created, shared key-value store for temporary book settings. It is backed by
 * MMKV, with a plain SharedPreferences file of the same name as fallback. Every synchronized
 * getter and setter first calls initStorage, which builds the store once and, on first use,
 * imports the old SharedPreferences data into MMKV. Setters commit right away only on the
 * fallback, because MMKV's editor persists each put itself.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.mmkv.MMKVInitializer;

public class TmpBookPreferences {

    /**
     * Used both as the MMKV store id and as the fallback SharedPreferences file name, which is
     * what lets the import find the old data.
     */
    public static final String TMP_BOOK_PREF_NAME = "com.torbedor.iReader.SharedPreferences.tmpBook";

    public static final String READ_TIME_KEY_PREFIX = "readTime_lastTime_";

    public static TmpBookPreferences instance;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * Builds the store only while prefs or editor is null. The has_migrate flag lives in the MMKV
     * store itself, so the import from SharedPreferences runs once per store. A RuntimeException
     * anywhere in the MMKV setup switches to the SharedPreferences file.
     */
    @SuppressLint("CommitPrefEdits")
    private void initStorage() {
        if (prefs == null || editor == null) {
            try {
                MMKVInitializer.initialize(IreaderApplication.getInstance());
                MMKV mmkv = MMKV.mmkvWithID(TMP_BOOK_PREF_NAME);
                boolean migration = mmkv.decodeBool("has_migrate", false);
                if (!migration) {
                    SharedPreferences sp = IreaderApplication.getInstance().getSharedPreferences(TMP_BOOK_PREF_NAME, APP.getPreferenceMode());
                    mmkv.importFromSharedPreferences(sp);
                    mmkv.encode("has_migrate", true);

                }
                editor = mmkv.edit();
                prefs = mmkv;
            } catch (RuntimeException e) {
                prefs = IreaderApplication.getInstance().getSharedPreferences(TMP_BOOK_PREF_NAME, APP.getPreferenceMode());
                editor = prefs.edit();
            }
        }
    }

    /**
     * Storage is built from the application instance, the same way as in init().
     */
    @SuppressLint("CommitPrefEdits")
    private void initStorageWithContext(Context context) {
        initStorage();
    }

    public static TmpBookPreferences getInstance() {
        if (instance == null) {
            instance = new TmpBookPreferences();
        }
        return instance;
    }

    public synchronized boolean getBoolean(String key, boolean defaultBoolean) {
        initStorage();
        prefs.getBoolean(key, defaultBoolean);
        return prefs.getBoolean(key, defaultBoolean);
    }

    public synchronized float getFloat(String key, float defaultFloat) {
        initStorage();
        return prefs.getFloat(key, defaultFloat);
    }

    public synchronized int getInt(String key, int defaultInt) {
        initStorage();
        return prefs.getInt(key, defaultInt);
    }

    public synchronized long getLong(String key, long defaultLong) {
        initStorage();
        return prefs.getLong(key, defaultLong);
    }

    /**
     * Returns prefs without initializing, so it stays null until another call has run initStorage.
     */
    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    public synchronized String getString(String key, String defaultString) {
        initStorage();
        return prefs.getString(key, defaultString);
    }

    public void init() {
        initStorage();
    }

    public void init(Context context) {
        initStorageWithContext(context);
    }

    public synchronized void removeKey(String key) {
        initStorage();
        editor.remove(key);
        // MMKV applies the change immediately; the SharedPreferences editor needs commit to
        // persist it.
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }

    public synchronized void seFloat(String key, float value) {
        initStorage();
        editor.putFloat(key, value);
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }

    public synchronized void setBoolean(String key, boolean value) {
        initStorage();
        editor.putBoolean(key, value);
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }

    public synchronized void setInt(String key, int value) {
        initStorage();
        editor.putInt(key, value);
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }

    public synchronized void setLong(String key, long value) {
        initStorage();
        editor.putLong(key, value);
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }

    public synchronized void setString(String key, String value) {
        initStorage();
        editor.putString(key, value);
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }
}
