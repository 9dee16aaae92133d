package unnamed;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys and signatures shared with the server: both are HMAC-SHA256 over the given text, keyed
 * with the given secret, written as lower-case hex.
 */
public final class KeyDerivation {

    private static final String HMAC_SHA256 = "HmacSHA256";

    /** Length of a derived key in characters: 32 ASCII bytes, an AES-256 key. */
    private static final int KEY_LENGTH = 32;

    private KeyDerivation() {
    }

    /**
     * The AES key for a random key sent along (Base64) with the data: the first 32 hex characters
     * of HMAC-SHA256(secret, randomKey). Both sides derive the same key from the sent random key.
     */
    public static String decryptPubSha256(String randomKey, String secret) {
        return hmacSha256Hex(randomKey, secret).substring(0, KEY_LENGTH);
    }

    /** Signature of a request's content: hex HMAC-SHA256(key, content). */
    public static String sign(String content, String key) {
        return hmacSha256Hex(content, key);
    }

    private static String hmacSha256Hex(String content, String key) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            byte[] keyBytes = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
            // HMAC takes no empty key; a missing key signs with a single zero byte
            mac.init(new SecretKeySpec(keyBytes.length == 0 ? new byte[1] : keyBytes, HMAC_SHA256));
            byte[] digest = mac.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
