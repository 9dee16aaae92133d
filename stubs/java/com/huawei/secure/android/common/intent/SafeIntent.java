// Stand-in for the SecureAndroidSDK class SafeIntent: an Intent whose extra readers never throw
// (a malformed or foreign Parcelable in the extras gives the default value instead of a crash).
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getAction() {
        try {
            return super.getAction();
        } catch (RuntimeException e) {
            Log.e(TAG, "getAction exception");
            return "";
        }
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (RuntimeException e) {
            Log.e(TAG, "getExtras exception");
            return null;
        }
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getBundleExtra exception");
            return null;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getStringExtra exception");
            return null;
        }
    }

    public String getStringExtra(String name, String defaultValue) {
        String value = getStringExtra(name);
        return value == null ? defaultValue : value;
    }

    @Override
    public CharSequence getCharSequenceExtra(String name) {
        try {
            return super.getCharSequenceExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getCharSequenceExtra exception");
            return null;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getBooleanExtra exception");
            return defaultValue;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getIntExtra exception");
            return defaultValue;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getLongExtra exception");
            return defaultValue;
        }
    }

    @Override
    public float getFloatExtra(String name, float defaultValue) {
        try {
            return super.getFloatExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getFloatExtra exception");
            return defaultValue;
        }
    }

    @Override
    public double getDoubleExtra(String name, double defaultValue) {
        try {
            return super.getDoubleExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getDoubleExtra exception");
            return defaultValue;
        }
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            return super.getSerializableExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getSerializableExtra exception");
            return null;
        }
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getParcelableExtra exception");
            return null;
        }
    }

    @Override
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        try {
            return super.getParcelableArrayListExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getParcelableArrayListExtra exception");
            return null;
        }
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        try {
            return super.getStringArrayListExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getStringArrayListExtra exception");
            return null;
        }
    }

    @Override
    public String[] getStringArrayExtra(String name) {
        try {
            return super.getStringArrayExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getStringArrayExtra exception");
            return null;
        }
    }

    @Override
    public boolean hasExtra(String name) {
        try {
            return super.hasExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "hasExtra exception");
            return false;
        }
    }
}
