package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * Opens the named SharedPreferences lazily on first access, using APP.getPreferenceMode(). The
 * getters and setters are synchronized on this helper.
 */
public class PreferenceHelper {
    public Context context;

    public SharedPreferences preferences;

    public String preferenceName;

    public SharedPreferences.Editor editor;

    /**
     * Constructor.
     *
     * @param context    Context
     * @param preference Preference name
     */
    public PreferenceHelper(Context context, String preference) {
        this.context = context;
        preferenceName = preference;
    }

    @SuppressLint("CommitPrefEdits")
    private void ensurePreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(preferenceName, APP.getPreferenceMode());
            editor = preferences.edit();
        }
    }

    /**
     * Get a boolean preference by key.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the value
     */
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        ensurePreferences();
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Get a float preference by key.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the value
     */
    public synchronized float getFloat(String key, float defaultValue) {
        ensurePreferences();
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * Get an integer preference by key.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the value
     */
    public synchronized int getInt(String key, int defaultValue) {
        ensurePreferences();
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Get a long value preference by key.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the value
     */
    public synchronized long getLong(String key, long defaultValue) {
        ensurePreferences();
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Get a string preference by key.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the value
     */
    public synchronized String getString(String key, String defaultValue) {
        ensurePreferences();
        return preferences.getString(key, defaultValue);
    }

    /**
     * Commit pending changes.
     */
    public void save() {
        // Not synchronized, and it does not call ensurePreferences. editor exists only after a
        // prior get, set or setValue call.
        editor.commit();
    }

    /**
     * Set a float preference by key.
     *
     * @param key   the key
     * @param value the value
     */
    public synchronized void seFloat(String key, float value) {
        // Every setter commits synchronously. Because the editor is shared, this also commits any
        // values queued earlier through setValue.
        ensurePreferences();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Set a boolean preference by key.
     *
     * @param key   the key
     * @param value the value
     */
    public synchronized void setBoolean(String key, boolean value) {
        ensurePreferences();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Set a integer preference by key.
     *
     * @param key   the key
     * @param value the value
     */
    public synchronized void setInt(String key, int value) {
        ensurePreferences();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Set a long value preference by key.
     *
     * @param key   the key
     * @param value the value
     */
    public synchronized void setLong(String key, long value) {
        ensurePreferences();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Set a string preference by key.
     *
     * @param key   the key
     * @param value the value
     */
    public synchronized void setString(String key, String value) {
        ensurePreferences();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Put a string preference by key without committing; call save() to commit.
     *
     * @param key   the key
     * @param value the value
     * @return this helper
     */
    public PreferenceHelper setValue(String key, String value) {
        // Queues the value without committing. This method is not synchronized, unlike the other
        // setters.
        ensurePreferences();
        editor.putString(key, value);
        return this;
    }
}
