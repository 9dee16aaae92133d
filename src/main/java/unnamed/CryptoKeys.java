package unnamed;

/**
 * The key of the encrypted HTTP response cache: the default key of {@link KeyProvider}, with which
 * CacheSaveTask writes the entries.
 */
public final class CryptoKeys {

    private CryptoKeys() {
    }

    public static byte[] getKey() {
        return KeyProvider.getKey();
    }
}
