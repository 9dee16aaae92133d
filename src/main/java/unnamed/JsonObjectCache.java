/*
 * Gives one lazily created, shared BoundedQueue of JSON objects, built with 20.
 */
package unnamed;

import org.json.JSONObject;

public class JsonObjectCache {

    public static volatile JsonObjectCache instance;
    public BoundedQueue<JSONObject> cache;

    public JsonObjectCache() {
        cache = new BoundedQueue<>(20);
    }

    public static JsonObjectCache getInstance() {
        // The volatile field lets this unlocked check see a fully built instance, and the second
        // check under the lock stops two threads each creating one.
        if (instance == null) {
            synchronized (JsonObjectCache.class) {
                if (instance == null) {
                    instance = new JsonObjectCache();
                }
            }
        }
        return instance;
    }
}
