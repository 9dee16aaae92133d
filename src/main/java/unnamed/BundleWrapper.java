/*
 * Wraps a mutable android.os.Bundle so typed values and nested sections can be stored and read by
 * key, with readers that fall back to a caller-supplied default when the key is absent. Nested
 * sections are Bundles that getParameter wraps on each read, so writes through the returned
 * wrapper reach the same nested Bundle that the parent holds.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

public class BundleWrapper {
    /**
     * Public and reassigned by copyTo, so a wrapper's Bundle can be swapped out; every method
     * reads the field's current reference.
     */
    public Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    public BundleWrapper() {
        this.bundle = new Bundle();
    }

    public BundleWrapper getParameter(final String key) {
        return getParameter(key, null);
    }

    /**
     * A new wrapper is created on each call around the stored nested Bundle; a missing key, or a
     * key holding a non-Bundle value, gives defaultValue.
     */
    public BundleWrapper getParameter(final String key, final BundleWrapper defaultValue) {
        Bundle value = bundle.getBundle(key);
        if (value == null) {
            return defaultValue;
        }
        return new BundleWrapper(value);
    }

    public void setParameter(final String key, final BundleWrapper value) {
        bundle.putBundle(key, value.bundle);
    }

    public void setInt(final String key, final int value) {
        bundle.putInt(key, value);
    }

    public void setBoolean(final String key, final boolean value) {
        bundle.putBoolean(key, value);
    }

    public void setLong(final String key, final long value) {
        bundle.putLong(key, value);
    }

    public void setFloat(final String key, final float value) {
        bundle.putFloat(key, value);
    }

    public void setDouble(final String key, final double value) {
        bundle.putDouble(key, value);
    }

    public void setString(final String key, final String value) {
        bundle.putString(key, value);
    }

    public boolean containsKey(final String key) {
        return bundle.containsKey(key);
    }


    public void reset() {
        bundle.clear();
    }

    public int getInt(final String key) {
        return getInt(key, 0);
    }

    public int getInt(final String key, final int defaultValue) {
        // containsKey is checked first so a missing key yields defaultValue; a key present with
        // another type still goes to Bundle.getInt, which then returns 0 rather than the default.
        if (containsKey(key)) {
            return bundle.getInt(key);
        }

        return defaultValue;
    }

    public boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        if (containsKey(key)) {
            return bundle.getBoolean(key);
        }

        return defaultValue;
    }

    public long getLong(final String key) {
        return getLong(key, 0L);
    }

    public long getLong(final String key, final long defaultValue) {
        if (containsKey(key)) {
            return bundle.getLong(key);
        }

        return defaultValue;
    }

    public float getFloat(final String key) {
        return getFloat(key, 0.0f);
    }

    public float getFloat(final String key, final float defaultValue) {
        if (containsKey(key)) {
            return bundle.getFloat(key);
        }

        return defaultValue;
    }

    public double getDouble(final String key) {
        return getDouble(key, 0.0f);
    }

    public double getDouble(final String key, final float defaultValue) {
        if (containsKey(key)) {
            return bundle.getDouble(key);
        }

        return defaultValue;
    }

    public String getString(final String key) {
        return getString(key, null);
    }

    public String getString(final String key, final String defaultValue) {
        if (containsKey(key)) {
            return bundle.getString(key);
        }

        return defaultValue;
    }

    public void copyTo(final BundleWrapper target) {
        // From API 26 (O) deepCopy also duplicates nested Bundles; before that clone gives a
        // shallow copy whose nested Bundles stay shared with this wrapper. Either way the target's
        // previous Bundle is replaced, not merged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            target.bundle = this.bundle.deepCopy();
        } else {
            target.bundle = (Bundle) bundle.clone();
        }
    }

    @Override
    public String toString() {
        return bundle.toString();
    }

}
