// Stand-in for the SecureAndroidSDK class AesGcm: AES/GCM/NoPadding with a random 12-byte IV put in
// front of the cipher text. Text forms take a hex key and give hex text; failures answer "" (or an
// empty array), as the callers expect.
package com.huawei.secure.android.common.encrypt.aes;

import android.util.Log;

import com.huawei.secure.android.common.util.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcm {
    private static final String TAG = "AesGcm";
    private static final String ALGORITHM = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    static byte[] keyBytes(String key) {
        if (key == null || key.isEmpty()) {
            return new byte[0];
        }
        byte[] hex = HexUtil.hexStr2ByteArray(key);
        if (hex.length == 16 || hex.length == 24 || hex.length == 32) {
            return hex;
        }
        return key.getBytes(StandardCharsets.UTF_8);
    }

    private static boolean validKey(byte[] key) {
        return key != null && (key.length == 16 || key.length == 24 || key.length == 32);
    }

    public static String encrypt(String content, String key) {
        return encrypt(content, keyBytes(key));
    }

    public static String encrypt(String content, byte[] key) {
        if (content == null) {
            return "";
        }
        byte[] out = encrypt(content.getBytes(StandardCharsets.UTF_8), key);
        return out.length == 0 ? "" : HexUtil.byteArray2HexStr(out);
    }

    public static String decrypt(String content, String key) {
        return decrypt(content, keyBytes(key));
    }

    public static String decrypt(String content, byte[] key) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        byte[] out = decrypt(HexUtil.hexStr2ByteArray(content), key);
        return out.length == 0 ? "" : new String(out, StandardCharsets.UTF_8);
    }

    /** Gives the IV followed by the cipher text. */
    public static byte[] encrypt(byte[] content, byte[] key) {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        byte[] cipherText = encrypt(content, key, iv);
        if (cipherText.length == 0) {
            return cipherText;
        }
        byte[] out = new byte[IV_LENGTH + cipherText.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(cipherText, 0, out, IV_LENGTH, cipherText.length);
        return out;
    }

    public static byte[] encrypt(byte[] content, byte[] key, byte[] iv) {
        return run(Cipher.ENCRYPT_MODE, content, key, iv);
    }

    /** Takes the IV followed by the cipher text, as encrypt gives it. */
    public static byte[] decrypt(byte[] content, byte[] key) {
        if (content == null || content.length <= IV_LENGTH) {
            return new byte[0];
        }
        byte[] iv = new byte[IV_LENGTH];
        byte[] cipherText = new byte[content.length - IV_LENGTH];
        System.arraycopy(content, 0, iv, 0, IV_LENGTH);
        System.arraycopy(content, IV_LENGTH, cipherText, 0, cipherText.length);
        return decrypt(cipherText, key, iv);
    }

    public static byte[] decrypt(byte[] content, byte[] key, byte[] iv) {
        return run(Cipher.DECRYPT_MODE, content, key, iv);
    }

    private static byte[] run(int mode, byte[] content, byte[] key, byte[] iv) {
        if (content == null || !validKey(key) || iv == null || iv.length == 0) {
            Log.e(TAG, "bad parameters");
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            return cipher.doFinal(content);
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, "cipher exception: " + e.getMessage());
            return new byte[0];
        }
    }
}
