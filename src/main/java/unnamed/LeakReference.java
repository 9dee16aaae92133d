/*
 * Weak reference to a watched object, registered on a queue and tagged with a key, a name and its
 * creation time in milliseconds. Whoever reads the queue can then tell which object was collected
 * and when it was watched.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class LeakReference extends WeakReference<Object> {
    public final String key;
    public final String name;
    public final long createdAt;
    public final WeakReference<Object> sentinel;

    public LeakReference(Object referent, String key, String name, ReferenceQueue<Object> queue) {
        super(requireNonNull(referent, "referent"), requireNonNull(queue, "referenceQueue"));
        this.key = requireNonNull(key, "key");
        this.name = requireNonNull(name, "name");
        this.createdAt = System.currentTimeMillis();
        // Nothing else holds the sentinel's referent, so any garbage collection may clear it.
        this.sentinel = new WeakReference<Object>(new Object());
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message + " must not be null");
        }
        return obj;
    }
}
