package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Disposable that holds one value: the first dispose() takes the value out and hands it to
 * onDisposed (exactly once, whatever the thread); afterwards the holder is disposed.
 */
public abstract class ValueDisposable<T> extends AtomicReference<T> implements Disposable {
    private static final long serialVersionUID = 6537757548749041217L;

    public ValueDisposable(T value) {
        super(java.util.Objects.requireNonNull(value, "value is null"));
    }

    public abstract void onDisposed(T value);

    @Override
    public final void dispose() {
        T value = get();
        if (value != null) {
            value = getAndSet(null);
            if (value != null) {
                onDisposed(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
