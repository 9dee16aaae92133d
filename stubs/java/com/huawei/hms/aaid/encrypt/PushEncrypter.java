// Stand-in for the HMS push SDK class PushEncrypter: encrypts the push SDK's stored values with AES-GCM (the AesGcm
// stand-in) under a random key that is made once per app and kept in its own preferences file.
package com.huawei.hms.aaid.encrypt;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.util.HexUtil;

import java.security.SecureRandom;

public final class PushEncrypter {
    private static final String KEY_FILE = "push_encrypter";
    private static final String KEY_NAME = "work_key";

    private PushEncrypter() {
    }

    private static synchronized byte[] workKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String hex = sp.getString(KEY_NAME, "");
        if (hex.isEmpty()) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            hex = HexUtil.byteArray2HexStr(key);
            sp.edit().putString(KEY_NAME, hex).commit();
        }
        return HexUtil.hexStr2ByteArray(hex);
    }

    public static String encrypter(Context context, String value) {
        return AesGcm.encrypt(value, workKey(context));
    }

    public static String decrypter(Context context, String value) {
        return AesGcm.decrypt(value, workKey(context));
    }
}
