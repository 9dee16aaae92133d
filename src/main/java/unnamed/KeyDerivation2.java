package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Derives a root key from three key parts and a salt with PBKDF2 (HMAC-SHA256, or HMAC-SHA1 for keys
 * first created before the SHA-256 mode); the same parts and salt always give the same key.
 */
public final class KeyDerivation2 {
    public static final String TAG = "KeyDerivation2";

    private static final int ITERATIONS = 10000;

    private KeyDerivation2() {
    }

    /**
     * @param keyLength length of the key in bytes
     * @return the key, or an empty array when derivation fails
     */
    public static byte[] exportRootKey(String first, String second, String third, byte[] salt, int keyLength,
        boolean isSHA256) {
        String password = String.valueOf(first) + String.valueOf(second) + String.valueOf(third);
        byte[] saltBytes = salt == null || salt.length == 0 ? password.getBytes(StandardCharsets.UTF_8) : salt;
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), saltBytes, ITERATIONS, keyLength * 8);
        try {
            SecretKeyFactory factory =
                SecretKeyFactory.getInstance(isSHA256 ? "PBKDF2WithHmacSHA256" : "PBKDF2WithHmacSHA1");
            return factory.generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            AppLog2.error5(TAG, "exportRootKey failed: " + e.getMessage());
            return new byte[0];
        } finally {
            spec.clearPassword();
        }
    }
}
