// Stand-in for the SecureAndroidSDK class RSAEncrypt: RSA decryption with a private key
// (RSA/ECB/OAEPWithSHA-256AndMGF1Padding). A failure throws, so callers keep what they had.
package com.huawei.secure.android.common.encrypt.rsa;

import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.Cipher;

public final class RSAEncrypt {
    private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    private RSAEncrypt() {
    }

    public static byte[] decrypt(byte[] data, RSAPrivateKey privateKey) {
        if (data == null || privateKey == null) {
            throw new IllegalArgumentException("no data or key to decrypt");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA decrypt failed", e);
        }
    }
}
