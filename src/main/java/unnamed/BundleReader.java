package unnamed;

import android.os.Bundle;

import com.huawei.hvi.ability.component.log.Logger;

import java.io.Serializable;

/**
 * Reads extras from a bundle that came from outside (an intent): a null bundle reads as empty, and a
 * bundle that cannot be unparcelled (unknown class, bad data) gives the default value instead of
 * throwing.
 */
public class BundleReader {
    private static final String TAG = "BundleReader";

    private final Bundle bundle;

    public BundleReader(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * @return the string under key, or null
     */
    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * @return the string under key, or defaultValue when there is none
     */
    public String getString(String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        try {
            String value = bundle.getString(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            Logger.e(TAG, "getString exception: " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * @return the serializable under key, or null
     */
    public Serializable getSerializable(String key) {
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.getSerializable(key);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getSerializable exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * @return the bundle read (may be null)
     */
    public Bundle getBundle() {
        return bundle;
    }
}
