package unnamed;

import java.util.List;

/**
 * Read interface.
 */
public interface KeyValueQuery {

    /**
     * Read.
     *
     * @param ns name of the store
     * @param key Key
     * @param ts time value
     * @return Read results
     */
    public List<String> queryValues(String ns, String key, long ts);
}
