/*
 * An Observable4 stream tagged with a key that is set once in the constructor and may be null.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

public abstract class KeyedSource<K, T> extends Observable4<T> {

    public final K key;

    public KeyedSource(@Nullable K key) {
        this.key = key;
    }

    @Nullable
    public K getKey() {
        return key;
    }
}
