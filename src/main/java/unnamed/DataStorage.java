package unnamed;

/**
 * Key-value data that a web page keeps through the JS bridge, per page URL.
 */
public interface DataStorage {
    /**
     * @return the value stored under key for the page, null if none
     */
    String getData(String url, String key);

    /**
     * @return whether the value was stored
     */
    boolean setData(String url, String key, String value);
}
