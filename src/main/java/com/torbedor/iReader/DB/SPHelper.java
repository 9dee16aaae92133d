package com.torbedor.iReader.DB;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * The reading core's settings that stay across versions (reading options, first-start flags, idea switch...).
 * Stored in the SharedPreferences file "com.torbedor.iReader.SP".
 */
public class SPHelper {
    public static final String SHAREPREFERENCES_NAME = "com.torbedor.iReader.SP";
    private static final String KEY_IDEA_SWITCH = "idea_switch";

    private static volatile SPHelper sInstance;
    private final String mFileName;
    private SharedPreferences mSP;

    private SPHelper() {
        this(SHAREPREFERENCES_NAME);
    }

    /** A store of the same kind in another SharedPreferences file (SPHelperTemp). */
    SPHelper(String fileName) {
        mFileName = fileName;
    }

    public static SPHelper getInstance() {
        if (sInstance == null) {
            synchronized (SPHelper.class) {
                if (sInstance == null) {
                    sInstance = new SPHelper();
                }
            }
        }
        return sInstance;
    }

    private synchronized SharedPreferences sp() {
        if (mSP == null) {
            Context context = APP.getAppContext();
            mSP = context.getSharedPreferences(mFileName, APP.getPreferenceMode());
        }
        return mSP;
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    public void setFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }


    public boolean containKey(String key) {
        return sp().contains(key);
    }

    public void removeKey(String key) {
        sp().edit().remove(key).apply();
    }

    /** Removes every value (user data cleaning). */
    public void clear2() {
        sp().edit().clear().commit();
    }

    /** Whether readers' ideas (comments on paragraphs) are shown in the reader; on by default. */
    public boolean isIdeaSwitchOn() {
        return getBoolean(KEY_IDEA_SWITCH, true);
    }

    public void setIdeaSwitch(boolean on) {
        setBoolean(KEY_IDEA_SWITCH, on);
    }
}
