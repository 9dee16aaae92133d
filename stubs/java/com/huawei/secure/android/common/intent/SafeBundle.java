// Stand-in for the SecureAndroidSDK class SafeBundle: reads the values of a Bundle (an empty one when null) without
// letting a bad or foreign parcel throw; a value that can't be read gives the default.
package com.huawei.secure.android.common.intent;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;

public class SafeBundle {
    private static final String TAG = "SafeBundle";

    private final Bundle bundle;

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Object get(String key) {
        try {
            return bundle.get(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "get exception: " + e.getMessage());
            return null;
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        try {
            return bundle.getString(key, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getString exception: " + e.getMessage());
            return defaultValue;
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return bundle.getInt(key, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getInt exception: " + e.getMessage());
            return defaultValue;
        }
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        try {
            return bundle.getLong(key, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getLong exception: " + e.getMessage());
            return defaultValue;
        }
    }

    public boolean getBoolean(String key) {
        try {
            return bundle.getBoolean(key, false);
        } catch (RuntimeException e) {
            Log.e(TAG, "getBoolean exception: " + e.getMessage());
            return false;
        }
    }

    public Serializable getSerializable(String key) {
        try {
            return bundle.getSerializable(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getSerializable exception: " + e.getMessage());
            return null;
        }
    }

    public <T extends Parcelable> T getParcelable(String key) {
        try {
            return bundle.getParcelable(key);
        } catch (RuntimeException e) {
            Log.e(TAG, "getParcelable exception: " + e.getMessage());
            return null;
        }
    }
}
