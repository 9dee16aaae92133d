package unnamed;

import android.text.TextUtils;

/**
 * Reads the audio module's cached texts from PreferenceStore (where PreferenceStore.putString keeps them).
 */
public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    /**
     * @return the text under the key, or the default when there is none
     */
    public static String getString(String key, String defaultValue) {
        String value = PreferenceStore.getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
