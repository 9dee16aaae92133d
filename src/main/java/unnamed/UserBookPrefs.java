/*
 * Key-value store for user book settings, backed by MMKV when it initializes and by platform
 * SharedPreferences otherwise. Every accessor except getSharedPreferences first calls
 * ensureInitialized, which on first use imports the existing SharedPreferences file into MMKV
 * once, marked by "has_migrate", then keeps MMKV as both prefs and editor. Any RuntimeException
 * there falls back to the plain SharedPreferences file of the same name. Writes commit explicitly
 * only on that fallback, because MMKV's editor persists each change as it is made.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.mmkv.MMKVInitializer;

public class UserBookPrefs {
    /**
     * Serves as both the MMKV ID and the SharedPreferences file name, so migration reads the same
     * store the fallback uses.
     */
    public static final String USER_BOOK_PREFS_NAME = "com.torbedor.iReader.SharedPreferences.ad.user_book";

    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;
    public static UserBookPrefs instance = null;

    @SuppressLint("CommitPrefEdits")
    private void initWithContext(Context context) {
        ensureInitialized();
    }

    @SuppressLint("CommitPrefEdits")
    private void ensureInitialized() {
        // Runs only while either field is null, so after success or fallback later calls do
        // nothing and MMKV is not retried.
        if (prefs == null || editor == null) {
            try {
                MMKVInitializer.initialize(IreaderApplication.getInstance()) ;
                MMKV mmkv = MMKV.mmkvWithID(USER_BOOK_PREFS_NAME);
                if (!mmkv.decodeBool("has_migrate", false)) {
                    SharedPreferences spf = IreaderApplication.getInstance().
                            getSharedPreferences(USER_BOOK_PREFS_NAME, APP.getPreferenceMode());
                    // The flag is written only after the import, so a throw here leaves it false
                    // and switches this instance to the fallback.
                    mmkv.importFromSharedPreferences(spf);
                    mmkv.encode("has_migrate", true);
                }

                editor = mmkv.edit();
                prefs = mmkv;
            } catch (RuntimeException e) {
                // Both fields come from the same SharedPreferences object, so reads see what
                // commit writes.
                prefs = IreaderApplication.getInstance().
                        getSharedPreferences(USER_BOOK_PREFS_NAME, APP.getPreferenceMode());
                editor = prefs.edit();
            }
        }
    }

    public static UserBookPrefs getInstance() {
        if (instance == null) {
            instance = new UserBookPrefs();
        }
        return instance;
    }

    /**
     * Getters and setters share the instance lock, so reads never interleave with a write made
     * through this class.
     */
    public synchronized boolean getBoolean(String key, boolean defValue) {
        ensureInitialized();
        prefs.getBoolean(key, defValue);
        return prefs.getBoolean(key, defValue);
    }

    public synchronized float getFloat(String key, float defValue) {
        ensureInitialized();
        return prefs.getFloat(key, defValue);
    }

    public synchronized int getInt(String key, int defValue) {
        ensureInitialized();
        return prefs.getInt(key, defValue);
    }

    public synchronized long getLong(String key, long defValue) {
        ensureInitialized();
        return prefs.getLong(key, defValue);
    }

    /**
     * Skips ensureInitialized, so it returns null until some other call has initialized the store.
     */
    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    public synchronized String getString(String key, String defValue) {
        ensureInitialized();
        return prefs.getString(key, defValue);
    }

    public void init() {
        ensureInitialized();
    }

    public void init(Context context) {
        initWithContext(context);
    }

    public synchronized void removeKey(String key) {
        ensureInitialized();
        editor.remove(key);
        // Commit writes synchronously on the fallback; MMKV needs no commit.
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }

    /**
     * Stores a float under key, following the same write-then-commit pattern as the other setters.
     */
    public synchronized void seFloat(String key, float value) {
        ensureInitialized();
        editor.putFloat(key, value);
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }

    public synchronized void setBoolean(String key, boolean value) {
        ensureInitialized();
        editor.putBoolean(key, value);
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }

    public synchronized void setInt(String key, int value) {
        ensureInitialized();
        editor.putInt(key, value);
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }

    public synchronized void setLong(String key, long value) {
        ensureInitialized();
        editor.putLong(key, value);
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }

    /**
     * A null value goes straight to the underlying editor, whose handling of null decides what is
     * stored.
     */
    public synchronized void setString(String key, String value) {
        ensureInitialized();
        editor.putString(key, value);
        if (!(prefs instanceof MMKV)) {
            editor.commit();
        }
    }
}
