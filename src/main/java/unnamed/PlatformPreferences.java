/*
 * Process-wide SharedPreferences wrapper over the "platForm" file. getInstance creates the single
 * object, init must run before any getter or setter because prefs and editor stay null until then,
 * and each setter writes through one shared editor and commits synchronously. All accessors lock
 * on the instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

public class PlatformPreferences {
    public static final String PREFS_NAME = "platForm";
    /**
     * Created lazily by getInstance; checked twice so only the first caller inside the class lock
     * constructs it.
     */
    public static PlatformPreferences instance;
    /**
     * Shared by every setter, so each commit also writes anything earlier put calls left pending.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    public static PlatformPreferences getInstance() {
        if (instance == null) {
            synchronized (PlatformPreferences.class) {
                if (instance == null) {
                    instance = new PlatformPreferences();
                }
            }
        }
        return instance;
    }

    @SuppressLint({"CommitPrefEdits"})
    private void ensureInitialized(Context context) {
        // Only the first Context passed in is used; later init calls change nothing.
        if (this.prefs == null) {
            this.prefs = context.getSharedPreferences("platForm", APP.getPreferenceMode());
            this.editor = this.prefs.edit();
        }
    }

    public void init(Context context) {
        ensureInitialized(context);
    }

    /**
     * commit writes to disk before returning, blocking the caller.
     */
    public synchronized void setString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public synchronized String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public synchronized void setInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public synchronized int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public synchronized void setLong(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public synchronized long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    /**
     * Same write-and-commit pattern as the other setters, for float values.
     */
    public synchronized void seFloat(String key, float value) {
        this.editor.putFloat(key, value);
        this.editor.commit();
    }

    public synchronized float getFloat(String key, float defValue) {
        return this.prefs.getFloat(key, defValue);
    }

    public synchronized void setBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    @SuppressLint({"ApplySharedPref"})
    public synchronized void reset() {
        // Uses a fresh editor rather than the shared one, removing every key in the file.
        this.prefs.edit().clear().commit();
    }
}
