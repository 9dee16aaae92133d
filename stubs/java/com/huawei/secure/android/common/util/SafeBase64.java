// Stand-in for the SecureAndroidSDK class SafeBase64: android.util.Base64 that answers an empty
// result instead of throwing on bad input.
package com.huawei.secure.android.common.util;

import android.util.Base64;
import android.util.Log;

public class SafeBase64 {
    private static final String TAG = "SafeBase64";

    public static byte[] decode(String str, int flags) {
        if (str == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(str, flags);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "decode exception: " + e.getMessage());
            return new byte[0];
        }
    }

    public static byte[] decode(byte[] input, int flags) {
        if (input == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(input, flags);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "decode exception: " + e.getMessage());
            return new byte[0];
        }
    }

    public static String encodeToString(byte[] input, int flags) {
        if (input == null) {
            return "";
        }
        try {
            return Base64.encodeToString(input, flags);
        } catch (RuntimeException e) {
            Log.e(TAG, "encodeToString exception: " + e.getMessage());
            return "";
        }
    }

    public static byte[] encode(byte[] input, int flags) {
        if (input == null) {
            return new byte[0];
        }
        return Base64.encode(input, flags);
    }
}
