package unnamed;

import android.content.SharedPreferences;

/**
 * Holds the preferences that ProcessStateListener writes the process state into.
 */
public class PreferencesHolder {
    public final SharedPreferences preferences;

    public PreferencesHolder(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
