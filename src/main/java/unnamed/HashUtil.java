package unnamed;

/**
 * The hash that the push records and red-dot keys store instead of user ids and country codes; it
 * is that of {@link CryptoUtils}.
 */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * @param text the text, hashed as UTF-8
     * @return its SHA-256 as lower-case hex, or "" for empty text
     */
    public static String sha256Encrypt(String text) {
        return CryptoUtils.sha256Encrypt(text);
    }
}
