// Stand-in for the HVI ability SDK class KeyGen: key material for the SDK's AES storage encryption. The master key is derived with PBKDF2 from the part given to init and a salt; work keys are random and wrapped with AES-GCM.
package com.huawei.hvi.ability.component.encrypt.aes;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class KeyGen {
    private static final int IV_LEN = 12;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile byte[] rootPart = "hvi-ability-keygen".getBytes(StandardCharsets.UTF_8);

    private KeyGen() {
    }

    /** Sets the app-specific part of the master key secret. */
    public static void init(byte[] part) {
        if (part != null && part.length > 0) {
            rootPart = part.clone();
        }
    }

    public static byte[] genRand(int len) {
        byte[] b = new byte[Math.max(0, len)];
        RANDOM.nextBytes(b);
        return b;
    }

    /** 16 bytes of salt from a (base64 or plain) random string and optional extra bytes. */
    public static byte[] genSalt(String random, byte[] extra) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            if (random != null) {
                byte[] r;
                try {
                    r = Base64.decode(random, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    r = random.getBytes(StandardCharsets.UTF_8);
                }
                md.update(r);
            }
            if (extra != null) {
                md.update(extra);
            }
            byte[] full = md.digest();
            byte[] salt = new byte[16];
            System.arraycopy(full, 0, salt, 0, 16);
            return salt;
        } catch (GeneralSecurityException e) {
            return new byte[16];
        }
    }

    /** The 128-bit master key: PBKDF2-HMAC-SHA1 over the root part, iterations = 1000 * parameter. */
    public static byte[] genMKey(byte[] salt, int iterationParameter) {
        try {
            char[] password = Base64.encodeToString(rootPart, Base64.NO_WRAP).toCharArray();
            int iterations = Math.max(1000, 1000 * Math.max(1, iterationParameter));
            PBEKeySpec spec = new PBEKeySpec(password, salt == null ? new byte[16] : salt, Math.min(iterations, 200000), 128);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    /** A random work key of the given size in bits. */
    public static byte[] genWKey(int bits) {
        return genRand(Math.max(8, bits) / 8);
    }

    /** AES-GCM: IV followed by the cipher text; empty on failure. */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null || key.length == 0) {
            return new byte[0];
        }
        try {
            byte[] iv = genRand(IV_LEN);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] enc = cipher.doFinal(data);
            byte[] out = new byte[IV_LEN + enc.length];
            System.arraycopy(iv, 0, out, 0, IV_LEN);
            System.arraycopy(enc, 0, out, IV_LEN, enc.length);
            return out;
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    /** Reverse of encrypt; empty on failure. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || data.length <= IV_LEN || key == null || key.length == 0) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, IV_LEN));
            return cipher.doFinal(data, IV_LEN, data.length - IV_LEN);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }
}
