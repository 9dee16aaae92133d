package com.torbedor.iReader.tools;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers.
 * <ul>
 * <li>generateKey(): a fresh random 128-bit key as 32 hex characters (sent to the server
 * RSA-encrypted, see RsaUtil).</li>
 * <li>encrypt(data, key) / decrypt(text, key): AES/GCM/NoPadding with a random 12-byte IV;
 * the result is Base64 (NO_WRAP) of IV followed by ciphertext and tag. key is the hex key of
 * generateKey (16, 24 or 32 bytes once decoded); any other string is hashed to 16 bytes.</li>
 * <li>hexStr2ByteArray / byteArray2HexStr: hex conversions used by KeyEncryptionHelper.</li>
 * </ul>
 */
public final class AesUtil {

    public static final String TRANSFORMATION = "AES/GCM/NoPadding";
    public static final int IV_LENGTH = 12;
    public static final int TAG_BITS = 128;
    public static final int KEY_BYTES = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AesUtil() {
    }

    public static String generateKey() {
        byte[] key = new byte[KEY_BYTES];
        RANDOM.nextBytes(key);
        return byteArray2HexStr(key);
    }

    public static String encrypt(String data, String key) throws Exception {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(encrypt(data.getBytes("UTF-8"), keyBytes(key)), Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) throws Exception {
        if (text == null) {
            return null;
        }
        byte[] plain = decrypt(Base64.decode(text, Base64.NO_WRAP), keyBytes(key));
        return new String(plain, "UTF-8");
    }

    public static byte[] encrypt(byte[] plain, byte[] key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        byte[] body = cipher.doFinal(plain);
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        if (data == null || data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    /**
     * The key bytes of a generateKey() string; other strings are reduced to 16 bytes by MD5.
     */
    public static byte[] keyBytes(String key) throws Exception {
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }
        byte[] bytes = hexStr2ByteArray(key);
        if (bytes != null && (bytes.length == 16 || bytes.length == 24 || bytes.length == 32)) {
            return bytes;
        }
        return java.security.MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
    }

    /**
     * Lowercase hex of bytes; "" for null.
     */
    public static String byteArray2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return MD5.toHex(bytes);
    }

    /**
     * Bytes of a hex string (either case); null when the string is null, of odd length or not hex.
     */
    public static byte[] hexStr2ByteArray(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
