/*
 * Narrows SimpleQueue so that poll is declared as possibly returning null.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.internal.fuseable.SimpleQueue;

public interface NullablePollable<T> extends SimpleQueue<T> {
    @Nullable
    @Override
    T poll();
}
