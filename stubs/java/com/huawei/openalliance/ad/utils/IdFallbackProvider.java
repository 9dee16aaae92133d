// Stand-in for the PPS ads SDK fallback device id: a random id made once and kept in the app's private preferences (marked as a fallback).
package com.huawei.openalliance.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;
import java.util.UUID;

public final class IdFallbackProvider {
    private IdFallbackProvider() {
    }

    public static synchronized Pair<String, Boolean> getId(Context context, boolean create) {
        if (context == null) {
            return new Pair<String, Boolean>(null, Boolean.TRUE);
        }
        SharedPreferences sp = context.getSharedPreferences("hiad_sp_id", Context.MODE_PRIVATE);
        String id = sp.getString("fallback_id", null);
        if (id == null && create) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("fallback_id", id).apply();
        }
        return new Pair<String, Boolean>(id, Boolean.TRUE);
    }
}
