/*
 * Base for stores backed by a private SharedPreferences file, opened once per instance by name.
 * String reads fall back to the default value and drop the key when reading fails. String writes
 * commit synchronously and log any failure.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BaseSharedPreference {
    public SharedPreferences mySharedPreferences = null;

    public BaseSharedPreference(Context context, String name) {
        mySharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        String value = defaultValue;
        // If the read throws, for example because the stored value is not a String, the key is
        // removed and defaultValue is returned.
        try {
            value = mySharedPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            SharedPreferences preferences = mySharedPreferences;
            preferences.edit().remove(key).commit();
        }
        return value;
    }


    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            CoreServiceLog.errorWithThrowable("BaseSharedPreference", "putString error!!" + "key:" + key, e);
        }
    }

}
