package com.torbedor.iReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.torbedor.iReader.tools.LOG;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An Intent whose extra getters never throw: extras from outside (launchers, other apps, push)
 * can hold classes this app cannot unparcel, which makes the plain getters throw
 * BadParcelableException / RuntimeException. Here such a read is logged and gives the default.
 */
public class SafeIntentCompat extends Intent {

    public SafeIntentCompat() {
        super();
    }

    public SafeIntentCompat(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (Throwable e) {
            LOG.e(e);
            return null;
        }
    }

    @Override
    public boolean hasExtra(String name) {
        try {
            return super.hasExtra(name);
        } catch (Throwable e) {
            LOG.e(e);
            return false;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (Throwable e) {
            LOG.e(e);
            return null;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (Throwable e) {
            LOG.e(e);
            return defaultValue;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (Throwable e) {
            LOG.e(e);
            return defaultValue;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (Throwable e) {
            LOG.e(e);
            return defaultValue;
        }
    }

    @Override
    public float getFloatExtra(String name, float defaultValue) {
        try {
            return super.getFloatExtra(name, defaultValue);
        } catch (Throwable e) {
            LOG.e(e);
            return defaultValue;
        }
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (Throwable e) {
            LOG.e(e);
            return null;
        }
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            return super.getSerializableExtra(name);
        } catch (Throwable e) {
            LOG.e(e);
            return null;
        }
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (Throwable e) {
            LOG.e(e);
            return null;
        }
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        try {
            return super.getStringArrayListExtra(name);
        } catch (Throwable e) {
            LOG.e(e);
            return null;
        }
    }

    @Override
    public String[] getStringArrayExtra(String name) {
        try {
            return super.getStringArrayExtra(name);
        } catch (Throwable e) {
            LOG.e(e);
            return null;
        }
    }
}
