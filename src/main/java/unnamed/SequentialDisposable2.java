package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one disposable at a time, which the next one replaces; disposing this disposes the held
 * one and every one set after it.
 */
public final class SequentialDisposable2 extends AtomicReference<Disposable> implements Disposable {
    private static final long serialVersionUID = 1L;

    /** Puts next in place of the held disposable without disposing that one. */
    public boolean replace(io.reactivex.rxjava3.disposables.Disposable next) {
        return DisposableSentinel.replace(this, next);
    }

    /** Puts next in place of the held disposable and disposes that one. */
    public boolean update(io.reactivex.rxjava3.disposables.Disposable next) {
        return DisposableSentinel.set(this, next);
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
