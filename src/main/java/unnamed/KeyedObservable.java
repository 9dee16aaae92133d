package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

/**
 * Base class for grouped observables.
 *
 * @param <K> the group key type
 * @param <T> the source element type
 */
public abstract class KeyedObservable<K, T> extends Observable4<T> {

    /**
     * Contains the optional key value.
     */
    public final K key;

    /**
     * Constructs the Observable.
     *
     * @param key the optional key value
     */
    public KeyedObservable(@Nullable K key) {
        // Null is accepted and kept, and the key never changes after construction.
        this.key = key;
    }

    /**
     * Returns the key value that is common to all elements in the group.
     *
     * @return the key value, might be null
     */
    @Nullable
    public K getKey() {
        return key;
    }
}
