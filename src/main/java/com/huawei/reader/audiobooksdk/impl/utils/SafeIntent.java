package com.huawei.reader.audiobooksdk.impl.utils;

import android.content.Intent;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Intent whose extras are read without letting a malformed intent (bad parcel from another app)
 * throw: a failed read gives null.
 */
public class SafeIntent extends Intent {
    private static final String TAG = "Login_SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getStringExtra failed: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
