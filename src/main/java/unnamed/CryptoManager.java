package unnamed;

/**
 * Encrypts identifiers before they leave the device in a request or report (device id, event ids),
 * under the default key of {@link KeyProvider}.
 */
public final class CryptoManager {

    private static final CryptoManager INSTANCE = new CryptoManager();

    private CryptoManager() {
    }

    public static CryptoManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the value encrypted as hex, or "" for an empty value or a failure
     */
    public String encrypt(String value) {
        return CryptoUtil2.encrypt(value, KeyProvider.getKey());
    }
}
