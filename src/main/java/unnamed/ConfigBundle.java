/*
 * Holds a static Bundle of configuration values, filled once at class load with enable_my_e_book
 * set true and api_version set to 750. Typed getters read from it, and an absent key yields the
 * Bundle default: false, 0 or null.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;

public class ConfigBundle {

    public static Bundle bundle;
    static{
        bundle = new Bundle();
        bundle.putBoolean("enable_my_e_book", true);
        bundle.putInt("api_version",750);
    }

    public static boolean getBoolean(String key){
        return bundle.getBoolean(key);
    }

    public static String getString(String key){
        return bundle.getString(key);
    }

    public static int getInt(String key){
        return bundle.getInt(key);
    }

    public static Serializable getSerializable(String key){
        return bundle.getSerializable(key);
    }
}
