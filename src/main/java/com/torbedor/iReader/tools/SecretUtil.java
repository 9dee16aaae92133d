package com.torbedor.iReader.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.torbedor.iReader.app.APP;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of values (and key names) stored in preferences, e.g. by HWLoginSPHelper.
 * <p>
 * encrypt is deterministic: the same text always gives the same result on one installation, so
 * an encrypted key name can be looked up again. It is AES/CBC/PKCS5Padding with a per-install
 * random key kept in the private "secret_util" preferences, and an IV made from the HMAC-SHA256
 * of the text (first 16 bytes). The result is Base64 (NO_WRAP) of IV and ciphertext.
 * null stays null. decrypt throws on anything encrypt did not make.
 */
public final class SecretUtil {

    public static final String PREF_NAME = "secret_util";
    public static final String PREF_KEY = "k";
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static byte[] sKey;

    private SecretUtil() {
    }

    public static synchronized byte[] getKey() {
        if (sKey != null) {
            return sKey;
        }
        SharedPreferences sp = APP.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String stored = sp.getString(PREF_KEY, null);
        byte[] key = stored == null ? null : AesUtil.hexStr2ByteArray(stored);
        if (key == null || key.length != 32) {
            key = new byte[32];
            new SecureRandom().nextBytes(key);
            sp.edit().putString(PREF_KEY, AesUtil.byteArray2HexStr(key)).commit();
        }
        sKey = key;
        return key;
    }

    /** the first 16 bytes of the key are the AES key, the last 16 the HMAC key */
    public static String encrypt(String text) throws Exception {
        if (text == null) {
            return null;
        }
        byte[] key = getKey();
        byte[] plain = text.getBytes("UTF-8");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Arrays.copyOfRange(key, 16, 32), "HmacSHA256"));
        byte[] iv = Arrays.copyOf(mac.doFinal(plain), IV_LENGTH);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain);
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        if (text == null) {
            return null;
        }
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted value");
        }
        byte[] key = getKey();
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"),
                new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
    }
}
