// Stand-in for the SecureAndroidSDK class AesCbc: AES/CBC/PKCS5Padding with a random 16-byte IV put
// in front of the cipher text; hex key in, hex text out, "" on failure.
package com.huawei.secure.android.common.encrypt.aes;

import android.util.Log;

import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbc {
    private static final String TAG = "AesCbc";
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String content, String key) {
        byte[] keyBytes = AesGcm.keyBytes(key);
        if (content == null) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return HexUtil.byteArray2HexStr(iv) + HexUtil.byteArray2HexStr(cipherText);
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, "encrypt exception: " + e.getMessage());
            return "";
        }
    }

    public static String decrypt(String content, String key) {
        byte[] keyBytes = AesGcm.keyBytes(key);
        byte[] input = HexUtil.hexStr2ByteArray(content);
        if (input.length <= IV_LENGTH) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                new IvParameterSpec(input, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, "decrypt exception: " + e.getMessage());
            return "";
        }
    }
}
