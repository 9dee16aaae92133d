// Stand-in for the PPS ads SDK class SafeIntent: an Intent whose extra getters never throw on bad parcels.
package com.huawei.openalliance.ad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (Throwable t) {
            Log.w("SafeIntent", "getStringExtra failed: " + t.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (Throwable t) {
            Log.w("SafeIntent", "getIntExtra failed: " + t.getClass().getSimpleName());
            return defaultValue;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public String getAction() {
        try {
            return super.getAction();
        } catch (Throwable t) {
            return null;
        }
    }
}
