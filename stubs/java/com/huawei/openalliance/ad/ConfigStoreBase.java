// Stand-in for the PPS ads SDK class ConfigStoreBase: the base of the ad configuration, a string map kept in the app's shared preferences "hiad_sp_config".
package com.huawei.openalliance.ad;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.Map;

public abstract class ConfigStoreBase {
    protected final byte[] lock = new byte[0];
    protected Context context;
    protected SharedPreferences prefs;
    protected Map<String, String> configMap;

    public ConfigStoreBase(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        if (this.context != null) {
            prefs = this.context.getSharedPreferences("hiad_sp_config", Context.MODE_PRIVATE);
            configMap = new HashMap<String, String>();
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                if (e.getValue() != null) {
                    configMap.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
    }
}
