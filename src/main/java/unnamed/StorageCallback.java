package unnamed;

/**
 * Storage that the host app gives the JS bridge: the getData command reads values from it by key
 * instead of from the bridge's default storage.
 */
public interface StorageCallback {
    /**
     * The stored value of the key, or an empty value when there is none.
     *
     * @param key the key the page asks for
     * @return the value
     */
    String getData(String key);
}
