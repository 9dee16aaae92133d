package unnamed;

/**
 * The HMAC-SHA256 request signature that the agreement and user-data converters send; it is that of
 * {@link SecureKeyUtils}, like the other unnamed request converters' signatures.
 */
public final class HmacUtil {
    private HmacUtil() {
    }

    /**
     * @param param       the text to sign
     * @param key         the signing key
     * @param toBase64Str Base64 text when true, hex text when false
     * @return the signature, or param itself when none can be computed
     */
    public static String hmacSHA256Encrypt(String param, byte[] key, boolean toBase64Str) {
        return SecureKeyUtils.hmacSHA256Encrypt(param, key, toBase64Str);
    }
}
