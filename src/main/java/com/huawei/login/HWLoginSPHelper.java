/*
 * Keeps login-related values in one named SharedPreferences file through a single shared instance.
 * String values are encrypted with SecretUtil on write and decrypted on read. The preferences and
 * editor are opened lazily, either from a caller's context via init or from the application
 * instance, and every accessor opens them if needed, so calling init first is optional. Numeric
 * and boolean values are stored as their string form and go through the same encrypted string
 * path, while the separate decrypt-key pair encrypts the key name instead and stores the boolean
 * unencrypted. Each write commits at once.
 */
package com.huawei.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.SecretUtil;

/**
 * HWLoginSPHelper基于SharedPreferences管理本地数据
 */
public class HWLoginSPHelper {
    public static final String SHAREPREFERENCES_NAME = "com.torbedor.iReader.SharedPreferences.huawei";

    /**
     * Eagerly created singleton whose preference fields start null and are filled by the first
     * open call.
     */
    private static final HWLoginSPHelper mSPHelper = new HWLoginSPHelper();
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;

    public static HWLoginSPHelper getInstance() {
        return mSPHelper;
    }

    public void init() {
        open();
    }

    public void init(Context context) {
        open(context);
    }

    private void open(Context context) {
        // Only the first open takes effect: once mSP is set, a later init with another context
        // leaves the existing file and editor in place.
        if (mSP == null) {
            mSP = context.getSharedPreferences(SHAREPREFERENCES_NAME, APP.getPreferenceMode());
            mEditor = mSP.edit();
        }
    }

    private void open() {
        if (null == mSP) {
            mSP = IreaderApplication.getInstance().getSharedPreferences(SHAREPREFERENCES_NAME, APP.getPreferenceMode());
            mEditor = mSP.edit();
        }
    }

    public synchronized String getString(String key, String defaultValue) {
        open();
        try {
            // The default is encrypted here so that a missing key goes through the same decrypt
            // step as a stored value.
            String encrypt = mSP.getString(key, SecretUtil.encrypt(defaultValue));
            return SecretUtil.decrypt(encrypt);
        } catch (Exception e) {
            // If encryption or decryption throws, the raw stored text is returned, or the plain
            // default when the key is absent.
            return this.mSP.getString(key, defaultValue);
        }
    }

    public synchronized void delete(String key) {
        open();
        try {
            mEditor.remove(key);
        } catch (Exception e) {
            LOG.e(e);
        }
        mEditor.commit();
    }

    public synchronized void setString(String key, String value) {
        open();
        try {
            mEditor.putString(key, SecretUtil.encrypt(value));
        } catch (Exception e) {
            // When encryption fails, the key is still written with an empty string, so any earlier
            // value is overwritten.
            mEditor.putString(key, "");
            LOG.e(e);
        }
        mEditor.commit();
    }

    public synchronized boolean getDecryptKey(String key, boolean boolDefaultValue) {
        // A null or empty key returns false regardless of boolDefaultValue.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        open();
        try {
            // Here the key name is encrypted and the boolean is stored as-is, so these entries are
            // separate from those written by setBoolean.
            String encrypt = SecretUtil.encrypt(key);
            return mSP.getBoolean(encrypt, boolDefaultValue);
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized void setDecryptKey(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        open();
        try {
            String encrypt = SecretUtil.encrypt(key);
            mEditor.putBoolean(encrypt, value);
        } catch (Exception e) {
            LOG.e(e);
        }
        mEditor.commit();
    }

    public synchronized int getInt(String key, int defaultValue) {
        String value = getString(key, String.valueOf(defaultValue));
        // Throws NumberFormatException if the decrypted text is not an integer, for example the
        // empty string that setString stores after an encryption failure.
        return Integer.parseInt(value);
    }

    public synchronized void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    public synchronized long getLong(String key, long defaultValue) {
        String value = getString(key, String.valueOf(defaultValue));
        return Long.parseLong(value);
    }

    public synchronized void setLong(String key, long value) {
        setString(key, String.valueOf(value));
    }

    public synchronized float getFloat(String key, float defaultValue) {
        String value = getString(key, String.valueOf(defaultValue));
        return Float.parseFloat(value);
    }

    public synchronized void setFloat(String key, float value) {
        setString(key, String.valueOf(value));
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, String.valueOf(defaultValue));
        return Boolean.parseBoolean(value);
    }

    public synchronized void setBoolean(String key, boolean value) {
        setString(key, String.valueOf(value));
    }
    
    public static boolean containKey(String key){
        Context context = APP.getAppContext();
         if (context != null) {
            // Uses MODE_PRIVATE directly and checks the key exactly as given, so a name stored by
            // setDecryptKey matches only in its encrypted form.
            SharedPreferences SP = context.getSharedPreferences(HWLoginSPHelper.SHAREPREFERENCES_NAME,
                    Context.MODE_PRIVATE);
            boolean isContain = SP.contains(key);
            LOG.E("visitor", "containKey  " + isContain + " key " + key);
            return isContain;
        } else {
           // With no application context available, the key is reported as absent.
           return false;
        }
        
    }
}
