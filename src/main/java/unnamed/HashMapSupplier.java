package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplier that returns a new HashMap.
 */
public enum HashMapSupplier implements Supplier<Map<Object, Object>> {
    INSTANCE;

    /**
     * Cast a generic HashMap factory into the specific type required by consumers.
     * It is safe as the Supplier always returns an empty HashMap.
     *
     * @param <K> the key type
     * @param <V> the non-reified value type
     * @return the generic HashMap factory
     */
    public static <K, V> Supplier<Map<K, V>> asSupplier() {
        // This is an unchecked raw cast. Each get() call allocates a new map, so callers never
        // share one.
        return (Supplier) INSTANCE;
    }

    @Override
    public Map<Object, Object> get() {
        return new HashMap<Object, Object>();
    }

}
