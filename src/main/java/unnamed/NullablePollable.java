package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

/**
 * Narrows poll so callers must handle a null result.
 */
public interface NullablePollable<T> extends QueueHolder<T> {
    @Nullable
    @Override
    T poll();
}
