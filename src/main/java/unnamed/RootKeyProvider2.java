package unnamed;

/**
 * Gives the process-wide root key (RootKeyHolder).
 */
public interface RootKeyProvider2 {
    /**
     * @return a copy of the root key, empty when none could be derived
     */
    byte[] getRootKey();
}
