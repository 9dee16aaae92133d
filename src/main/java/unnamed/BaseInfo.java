package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the values that travel through a task flow (play-list and chapter-list requests, chapter
 * caches, task results). It carries the results that the steps of the flow put together
 * ({@link #resultMap}) and the path of the steps that have run ({@link #flowPath}, e.g. "->A->B"),
 * which the flow logs.
 */
public class BaseInfo {
    /**
     * Results of the steps, by key. Steps of a concurrent flow may write at the same time, so the map
     * is a concurrent one (no null keys or values).
     */
    public Map<String, Object> resultMap = new ConcurrentHashMap<String, Object>();

    /**
     * Each task run appends "->" and its type.
     */
    public final StringBuilder flowPath = new StringBuilder();

    /**
     * @return the steps run so far, e.g. "->A->B"
     */
    public String getFlowPath() {
        return flowPath.toString();
    }

    /**
     * Stores a value under the key; a null value removes the key (the map takes no nulls).
     */
    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            resultMap.remove(key);
        } else {
            resultMap.put(key, value);
        }
    }

    /**
     * The value stored under the key, or null.
     */
    public Object get(String key) {
        return key == null ? null : resultMap.get(key);
    }

    /**
     * The value under the key when it is of the given type, else null.
     */
    public <T> T getTargetObj(String key, Class<T> clazz) {
        Object value = key == null ? null : resultMap.get(key);
        return clazz != null && clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
