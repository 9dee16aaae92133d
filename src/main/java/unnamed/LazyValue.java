/*
 * Caches compute()'s result on the first get(), under a lock; a null result is recomputed on each
 * later get().
 */
package unnamed;

public abstract class LazyValue<T> {
    public T value;

    public final Object lock = new Object();

    public final T get() {
        synchronized (lock) {
            if (value == null) {
                value = compute();
            }
            return value;
        }
    }

    public abstract T compute();
}
