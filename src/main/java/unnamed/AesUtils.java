package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.torbedor.iReader.tools.AesUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * AES key helpers of AesKeyUtil and AesKeyManager: hashing a seed into a key, making a random work key, and
 * wrapping or unwrapping a work key (AES-GCM, IV in front, as AesUtil does).
 */
public final class AesUtils {
    private static final String TAG = "AesUtils";

    /**
     * Length of a derived key in bytes (AES-128).
     */
    private static final int KEY_BYTES = 16;

    private AesUtils() {
    }

    /**
     * @param text the text to hash
     * @param salt put in front of the text, or null for none
     * @return the SHA-256 hash of salt and text, or an empty array when SHA-256 is missing
     */
    public static byte[] sha256(String text, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (salt != null) {
                digest.update(salt.getBytes(StandardCharsets.UTF_8));
            }
            return digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "sha256, no SHA-256");
            return new byte[0];
        }
    }

    /**
     * Hashes the seed again the given number of times and keeps the first 16 bytes as the key.
     */
    public static byte[] deriveKey(byte[] seed, int rounds) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = seed == null ? new byte[0] : seed;
            for (int i = 0; i < rounds; i++) {
                hash = digest.digest(hash);
            }
            return Arrays.copyOf(hash, KEY_BYTES);
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "deriveKey, no SHA-256");
            return new byte[0];
        }
    }

    /**
     * @param bits key length in bits
     * @return a random key of that length
     */
    public static byte[] generateAesKey(int bits) {
        return SecureKeyUtils.genSecureRandomBytes(bits / 8);
    }

    /**
     * @return the data encrypted under the key, or an empty array when it fails
     */
    public static byte[] encryptAes(byte[] data, byte[] key) {
        try {
            return AesUtil.encrypt(data, key);
        } catch (Exception e) {
            Logger.e(TAG, "encryptAes failed");
            return new byte[0];
        }
    }

    /**
     * @return the data decrypted with the key, or an empty array when it fails
     */
    public static byte[] decryptAes(byte[] data, byte[] key) {
        try {
            return AesUtil.decrypt(data, key);
        } catch (Exception e) {
            Logger.e(TAG, "decryptAes failed");
            return new byte[0];
        }
    }
}
