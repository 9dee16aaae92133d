package unnamed;

import io.reactivex.rxjava3.exceptions.ProtocolViolationException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The disposable that stands for "already disposed" (DISPOSED), the checks and swaps that the
 * observers do on their upstream Disposable, and the helpers that end a subscription at once:
 * the observer gets DISPOSED as its disposable, then only completion or the error.
 */
public enum DisposableSentinel implements Disposable {
    DISPOSED;

    @Override
    public void dispose() {
        // Already disposed: nothing to release.
    }

    @Override
    public boolean isDisposed() {
        return true;
    }

    public static boolean isDisposed(Disposable d) {
        return d == DISPOSED;
    }

    /**
     * True when next may become the upstream: current is still null. A second disposable is
     * disposed and reported to the global handler.
     */
    public static boolean validate(Disposable current, Disposable next) {
        if (next == null) {
            RxJavaPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
            return false;
        }
        return true;
    }

    /**
     * Sets the disposable once; a later one is disposed, and reported unless the field was
     * disposed.
     */
    public static boolean setOnce(AtomicReference<Disposable> field,
            io.reactivex.rxjava3.disposables.Disposable rxDisposable) {
        Disposable d = wrap(rxDisposable);
        java.util.Objects.requireNonNull(d, "d is null");
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            if (field.get() != DISPOSED) {
                RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
            }
            return false;
        }
        return true;
    }

    /** Sets the disposable when the field is still empty; otherwise leaves both as they are. */
    public static boolean trySet(AtomicReference<Disposable> field,
            io.reactivex.rxjava3.disposables.Disposable rxDisposable) {
        Disposable d = wrap(rxDisposable);
        if (!field.compareAndSet(null, d)) {
            if (field.get() == DISPOSED) {
                d.dispose();
            }
            return false;
        }
        return true;
    }

    /**
     * Puts d in place of the held disposable without disposing that one; a disposed field
     * disposes d.
     */
    public static boolean replace(AtomicReference<Disposable> field,
            io.reactivex.rxjava3.disposables.Disposable rxDisposable) {
        return swap(field, rxDisposable, false);
    }

    /** Puts d in place of the held disposable and disposes that one; a disposed field disposes d. */
    public static boolean set(AtomicReference<Disposable> field,
            io.reactivex.rxjava3.disposables.Disposable rxDisposable) {
        return swap(field, rxDisposable, true);
    }

    /** Puts d in place of the held disposable, disposing that one if asked; a disposed field disposes d. */
    private static boolean swap(AtomicReference<Disposable> field,
            io.reactivex.rxjava3.disposables.Disposable rxDisposable, boolean disposeHeld) {
        Disposable d = wrap(rxDisposable);
        for (;;) {
            Disposable current = field.get();
            if (current == DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, d)) {
                if (disposeHeld && current != null) {
                    current.dispose();
                }
                return true;
            }
        }
    }

    /** An RxJava disposable (a scheduler's, a single's) as one of these; these stay themselves. */
    public static Disposable wrap(io.reactivex.rxjava3.disposables.Disposable d) {
        if (d == null || d instanceof Disposable) {
            return (Disposable) d;
        }
        return new Disposable() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }

    /** Disposes the held disposable once; false when the field was already disposed. */
    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    public static void complete(ResultObserver<?> observer) {
        observer.onSubscribe(DISPOSED);
        observer.onComplete();
    }

    public static void complete(ReactiveObserver<?> observer) {
        observer.onSubscribe(DISPOSED);
        observer.onComplete();
    }

    public static void complete(RxObserverCallback observer) {
        observer.onSubscribe(DISPOSED);
        observer.onComplete();
    }

    public static void error(Throwable error, ResultObserver<?> observer) {
        observer.onSubscribe(DISPOSED);
        observer.onError(error);
    }

    public static void error(Throwable error, ReactiveObserver<?> observer) {
        observer.onSubscribe(DISPOSED);
        observer.onError(error);
    }

    public static void error(Throwable error, SingleResultObserver<?> observer) {
        observer.onSubscribe(DISPOSED);
        observer.onError(error);
    }

    public static void error(Throwable error, RxObserverCallback observer) {
        observer.onSubscribe(DISPOSED);
        observer.onError(error);
    }
}
