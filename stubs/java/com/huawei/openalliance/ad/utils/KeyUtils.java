// Stand-in for the PPS ads SDK utility KeyUtils: the local key for encrypted record fields, made once at random and kept in the app's private preferences.
package com.huawei.openalliance.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import java.security.SecureRandom;

public final class KeyUtils {
    private static byte[] cached;

    private KeyUtils() {
    }

    public static synchronized byte[] getKey(Context context) {
        if (cached != null) {
            return cached.clone();
        }
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("hiad_sp_key", Context.MODE_PRIVATE);
        String stored = sp.getString("key", null);
        if (stored != null) {
            try {
                cached = Base64.decode(stored, Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                cached = null;
            }
        }
        if (cached == null || cached.length != 16) {
            cached = new byte[16];
            new SecureRandom().nextBytes(cached);
            sp.edit().putString("key", Base64.encodeToString(cached, Base64.NO_WRAP)).apply();
        }
        return cached.clone();
    }
}
