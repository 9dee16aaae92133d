package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * Values kept across starts in one preferences file: by static calls (the audio module's tokens and last play) and
 * through the instance (read times, ad charging marks).
 */
public final class PreferenceStore {
    private static final String FILE_NAME = "preference_store";

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            // the reader's read times are kept before the audio module has set its context (or with it off)
            context = APP.getAppContext();
        }
        if (context == null) {
            throw new IllegalStateException("PreferenceStore used before the application context is set");
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the text under the key, or "" when none
     */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /**
     * @return the number under the key, or 0 when none
     */
    public static int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
