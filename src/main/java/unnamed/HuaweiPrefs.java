/*
 * Singleton over one SharedPreferences file in which string values are stored encrypted by
 * AESLocal; the typed setters and getters turn values into strings with String.valueOf and parse
 * them back. The preferences and a single shared editor are created on first use, either by
 * ensurePrefs from the application instance or by init(Context), and every write commits at once.
 * The decrypted value of the account key is kept in memory between reads. getDecryptKey and
 * setDecryptKey instead store plain booleans under the key name produced by Sha256Util2.getSHA256.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.AESLocal;
import com.torbedor.iReader.tools.LOG;

public class HuaweiPrefs {
    public static final String PREFS_NAME = "com.torbedor.iReader.SharedPreferences.huawei";
    public static final HuaweiPrefs INSTANCE = new HuaweiPrefs();
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Decrypted value of hua_wei_account_pref_key; a null or empty value makes the next getString
     * read and decrypt the stored text again.
     */
    public String mAccountPrefKeyCachedValue;

    public static boolean containKey(String key) {
        Context context = APP.getAppContext();
        if (context == null) {
            return false;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
            LOG.E("visitor", "containKey  " + prefs.contains(key) + " key " + key);
            return !prefs.contains(key);
        }
    }

    public static HuaweiPrefs getInstance() {
        return INSTANCE;
    }

    /**
     * Whichever of ensurePrefs and initPrefs runs first fixes prefs and editor; later calls of
     * either change nothing.
     */
    private void ensurePrefs() {
        if (prefs == null) {
            prefs = IreaderApplication.getInstance().getSharedPreferences(PREFS_NAME, APP.getPreferenceMode());
            editor = prefs.edit();
        }
    }

    public void init() {
        ensurePrefs();
    }

    public void init(Context context) {
        initPrefs(context);
    }

    private void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, APP.getPreferenceMode());
            editor = prefs.edit();
        }
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        // parseBoolean is true only for the text true, ignoring case, so any other decrypted text
        // gives false.
        return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)));
    }

    /**
     * 是否是混淆数据
     */
    public synchronized boolean getDecryptKey(String key, boolean defaultValue) {
        // An empty key gives false regardless of defaultValue, and so does any exception below.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        ensurePrefs();
        try {
            LOG.E("AES_", "getDecryptKey-key : " + key + ", result : " + Sha256Util2.getSHA256(key));
            return prefs.getBoolean(Sha256Util2.getSHA256(key), defaultValue);
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized float getFloat(String key, float defaultValue) {
        return Float.parseFloat(getString(key, String.valueOf(defaultValue)));
    }

    public synchronized int getInt(String key, int defaultValue) {
        // parseInt throws NumberFormatException when the stored text is not an integer, and
        // nothing here catches it; getLong and getFloat behave the same way.
        return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
    }

    public synchronized long getLong(String key, long defaultValue) {
        return Long.parseLong(getString(key, String.valueOf(defaultValue)));
    }

    public synchronized String getString(String key, String defaultValue) {
        ensurePrefs();

        // defaultValue is used only in the catch branch; otherwise the result is whatever decrypt
        // returns for the stored text, or for an empty string when the key is absent.
        try {
            // The account value is decrypted once and then served from memory. setString refreshes
            // this cache, delete clears it, and an empty cached value is re-read.
            if ("hua_wei_account_pref_key".equals(key)) {
                if (TextUtils.isEmpty(mAccountPrefKeyCachedValue)) {
                    mAccountPrefKeyCachedValue = AESLocal.decrypt(prefs.getString(key, ""));
                }
                return mAccountPrefKeyCachedValue;
            } else {
                return AESLocal.decrypt(prefs.getString(key, ""));
            }
        } catch (Exception e) {
            // When decryption throws, the raw stored text is returned, or defaultValue if the key
            // is absent.
            return prefs.getString(key, defaultValue);
        }
    }

    public synchronized void setBoolean(String key, boolean value) {
        setString(key, String.valueOf(value));
    }

    /**
     * 是否混淆数据
     */
    public synchronized void setDecryptKey(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ensurePrefs();
        try {
            LOG.E("AES_", "setDecryptKey-key : " + key + ", result : " + Sha256Util2.getSHA256(key));
            editor.putBoolean(Sha256Util2.getSHA256(key), value);
        } catch (Exception e) {
            LOG.e(e);
        }
        editor.commit();
    }

    public synchronized void setFloat(String key, float value) {
        setString(key, String.valueOf(value));
    }

    public synchronized void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    public synchronized void setLong(String key, long value) {
        setString(key, String.valueOf(value));
    }

    public synchronized void setString(String key, String value) {
        ensurePrefs();
        try {
            if ("hua_wei_account_pref_key".equals(key)) {
                mAccountPrefKeyCachedValue = value;
            }
            // If encryption throws, an empty string is stored under the key instead.
            editor.putString(key, AESLocal.encrypt(value));
        } catch (Exception e) {
            editor.putString(key, "");
            LOG.e(e);
        }
        // commit writes synchronously, and the same editor is reused for every later write.
        editor.commit();
    }

    public synchronized void delete(String key) {
        ensurePrefs();
        try {
            if ("hua_wei_account_pref_key".equals(key)) {
                mAccountPrefKeyCachedValue = null;
            }
            editor.remove(key);
        } catch (Exception e) {
            LOG.e(e);
        }
        editor.commit();
    }
}
