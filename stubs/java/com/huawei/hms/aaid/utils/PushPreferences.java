// Stand-in for the HMS push SDK class PushPreferences: a named SharedPreferences file of string values.
package com.huawei.hms.aaid.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPreferences {
    private final SharedPreferences preferences;

    public PushPreferences(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean saveString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public boolean removeKey(String key) {
        return preferences.edit().remove(key).commit();
    }
}
