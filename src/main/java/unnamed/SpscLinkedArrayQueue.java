package unnamed;

import io.reactivex.rxjava3.internal.fuseable.SimplePlainQueue;

/**
 * An unbounded queue for one producer and one consumer (RxJava's, which grows in chunks of 128).
 */
public final class SpscLinkedArrayQueue<T> implements NullablePollable<T> {
    private final SimplePlainQueue<T> queue =
            new io.reactivex.rxjava3.internal.queue.SpscLinkedArrayQueue<>(128);

    @Override
    public boolean offer(T value) {
        return queue.offer(value);
    }

    @Override
    public boolean offer(T v1, T v2) {
        return queue.offer(v1, v2);
    }

    @Override
    public T poll() {
        return queue.poll();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }
}
