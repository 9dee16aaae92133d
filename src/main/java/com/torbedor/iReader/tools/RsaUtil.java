package com.torbedor.iReader.tools;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a server public key given as Base64 of its X.509 (SubjectPublicKeyInfo)
 * encoding, as the callers embed it. Used to send a one-time AES key (AesUtil.generateKey).
 */
public final class RsaUtil {

    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RsaUtil() {
    }

    public static PublicKey getPublicKey(String base64Key) throws Exception {
        byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * Base64 (NO_WRAP) of the RSA/PKCS#1 encryption of the UTF-8 bytes of data.
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        if (data == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
