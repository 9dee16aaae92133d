// Stand-in for the obfuscated AppGallery core service settings store (h): strings kept in the app's private preferences "appgallery_coreservice".
package com.huawei.appgallery.coreservice;

import android.content.Context;
import android.content.SharedPreferences;

public class h {
    private final SharedPreferences prefs;

    public h(Context context) {
        this.prefs = context == null ? null : context.getApplicationContext().getSharedPreferences("appgallery_coreservice", Context.MODE_PRIVATE);
    }

    /** Reads a string. */
    public String a(String key, String defaultValue) {
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    /** Writes a string. */
    public void b(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
