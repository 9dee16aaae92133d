/*
 * Lazily created singleton for the ad module's preferences. Every accessor calls open() first, so
 * storage is set up on first use. open() does work only while mSPT or mEditor is still null. Value
 * getters and setters are synchronized on the instance. Setters call apply() only for the
 * SharedPreferences fallback, because MMKV's editor persists each put immediately.
 */
package com.torbedor.iReader.DB;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.mmkv.MMKVInitializer;
import com.torbedor.iReader.plugin.PluginRely;

/**
 * Preferences for "com.torbedor.module.ad". Backed by MMKV when it initializes, otherwise by plain
 * SharedPreferences of the same name.
 */
public class AdSPHelper {

    public static final String SHAREPREFERENCES_NAME = "com.torbedor.module.ad";

    public SharedPreferences mSPT;

    public SharedPreferences.Editor mEditor;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built helper.
     */
    public static volatile AdSPHelper mSPHelper = null;

    public AdSPHelper() {
        open();
    }

    public static AdSPHelper getInstance() {

        if (mSPHelper == null) {

            synchronized (AdSPHelper.class) {

                if (mSPHelper == null) {
                    mSPHelper = new AdSPHelper();
                }
            }
        }
        return mSPHelper;
    }

    private void open() {
        Context mContext = PluginRely.getAppContext();
        open(mContext);
    }

    public synchronized int getInt(String key, int defValue) {
        open();
        return mSPT.getInt(key, defValue);
    }

    public synchronized String getString(String key, String defValue) {
        open();
        return mSPT.getString(key, defValue);
    }

    /**
     * Returns the shared editor. With the SharedPreferences fallback, anything a caller puts
     * through it is not saved until the caller applies or commits.
     */
    public SharedPreferences.Editor getmEditor() {
        open();
        return mEditor;
    }

    public SharedPreferences getmSPT() {
        open();
        return mSPT;
    }

    public synchronized void setInt(String key, int value) {
        open();
        mEditor.putInt(key, value);
        // 区分是 sp 还是 mmkv
        if (!(mSPT instanceof MMKV)) {
            mEditor.apply();
        }
    }

    public synchronized void setString(String key, String value) {
        open();
        mEditor.putString(key, value);
        // 区分是 sp 还是 mmkv
        if (!(mSPT instanceof MMKV)) {
            mEditor.apply();
        }
    }

    private void open(Context aContext) {
        if (mSPT == null || mEditor == null) {
            try {
                MMKVInitializer.initialize(IreaderApplication.getInstance());
                MMKV mmkv = MMKV.mmkvWithID(SHAREPREFERENCES_NAME);

                // Migration runs once per MMKV store: the old preferences of the same name are
                // imported, then the "has_migrate" flag, kept in the same store as the ad values,
                // makes later opens skip the import.
                final String hasMigrate = "has_migrate";
                boolean hasImported = mmkv.decodeBool(hasMigrate, false);
                if (!hasImported) {
                    SharedPreferences oldPreferences = IreaderApplication.getInstance()
                            .getSharedPreferences(SHAREPREFERENCES_NAME, APP.getPreferenceMode());
                    mmkv.importFromSharedPreferences(oldPreferences);
                    mmkv.encode(hasMigrate, true);
                }

                mEditor = mmkv.edit();
                mSPT = mmkv;
            } catch (RuntimeException e) {
                mSPT = IreaderApplication.getInstance().getSharedPreferences(SHAREPREFERENCES_NAME,
                        APP.getPreferenceMode());
                mEditor = mSPT.edit();
            }
        }
    }
}
