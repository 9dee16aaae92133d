package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a Disposable that can be set or replaced atomically.
 */
public final class SequentialDisposable implements Disposable {

    public final AtomicReference<Disposable> disposableRef;


    /**
     * Creates an empty SequentialDisposable.
     */
    public SequentialDisposable() {
        // Starts out holding null.
        this.disposableRef = new AtomicReference<Disposable>();
    }

    /**
     * Creates a SequentialDisposable with the given initial Disposable instance.
     */
    public SequentialDisposable(@Nullable Disposable initialDisposable) {
        this.disposableRef = new AtomicReference<Disposable>(initialDisposable);
    }

    @Override
    public void dispose() {
        DisposableSentinel.dispose(disposableRef);
    }

    @Override
    public boolean isDisposed() {
        // Judged from the reference currently held, so it reflects the latest set or replace.
        return DisposableSentinel.isDisposed(disposableRef.get());
    }

    /**
     * Atomically replaces the underlying Disposable with the given Disposable instance.
     *
     * @param next the next Disposable instance, null allowed
     */
    public boolean replace(@Nullable Disposable next) {
        return DisposableSentinel.replace(disposableRef, next);
    }

    /**
     * Atomically sets the underlying Disposable with the given Disposable instance.
     *
     * @param next the next Disposable instance, null allowed
     */
    public boolean set(@Nullable Disposable next) {
        return DisposableSentinel.set(disposableRef, next);
    }

    /**
     * Atomically gets the underlying Disposable.
     *
     * @return the current Disposable, or a disposed instance once this has been disposed
     */
    @Nullable
    public Disposable get() {
        Disposable current = disposableRef.get();
        // The internal DISPOSED marker is never handed out; callers get a separate disposed
        // instance instead.
        return current == DisposableSentinel.DISPOSED ? Disposables.disposed() : current;
    }
}
