/*
 * Stores strings in the "proxy_settings_info" preferences through PushPreferences, either as given
 * or encrypted with PushEncrypter. One instance is shared and created lazily. Every method turns
 * away a null or empty key up front, returning false or "". The secure variants log any exception
 * and return false or "" instead of throwing.
 */
package com.huawei.hms.push.plugin.base.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.encrypt.PushEncrypter;
import com.huawei.hms.aaid.utils.PushPreferences;
import com.huawei.hms.support.log.HMSLog;

public final class ProxySettingsSp extends PushPreferences {
    public static final String TAG = "ProxySettingsSp";
    public static volatile ProxySettingsSp instance;
    public Context context;

    public ProxySettingsSp(Context context) {
        super(context, "proxy_settings_info");
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. The context from the
     * first call is kept, and contexts passed later are ignored.
     */
    public static ProxySettingsSp getInstance(Context context) {
        if (instance == null) {
            synchronized (ProxySettingsSp.class) {
                if (instance == null) {
                    instance = new ProxySettingsSp(context);
                }
            }
        }
        return instance;
    }

    public boolean save(String key, String str) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return saveString(key, str);
    }

    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return getString(key);
    }

    public boolean delete(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return removeKey(key);
    }

    public boolean saveSecureData(String key, String str) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            // Only the encrypted form is stored, so read it back with getSecureData, since get
            // would return the stored encrypted text.
            return saveString(key, PushEncrypter.encrypter(this.context, str));
        } catch (Exception ex) {
            HMSLog.e(TAG, "saveSecureData" + ex.getMessage());
            return false;
        }
    }

    public String getSecureData(String key) {
        String value = "";
        if (TextUtils.isEmpty(key)) {
            return value;
        }
        try {
            // A decryption failure yields "", so callers cannot tell it apart from an empty key.
            return PushEncrypter.decrypter(this.context, getString(key));
        } catch (Exception ex) {
            HMSLog.e(TAG, "getSecureData" + ex.getMessage());
            return value;
        }
    }
}
