package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one disposable at a time, which the next one replaces; disposing this disposes the held
 * one and every one set after it.
 */
public final class SequentialDisposable2 extends AtomicReference<Disposable> implements Disposable {
    private static final long serialVersionUID = 1L;

    /** Puts next in place of the held disposable without disposing that one. */
    public boolean replace(Disposable next) {
        return DisposableSentinel.replace(this, next);
    }

    @Override
    public void dispose() {
        DisposableSentinel.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableSentinel.isDisposed(get());
    }
}
