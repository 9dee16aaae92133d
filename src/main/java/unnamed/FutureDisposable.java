/*
 * Holds a Future so it can be cancelled once, passing allowInterrupt to Future.cancel; it counts
 * as disposed once the reference is cleared or the Future is done.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wrapper that allows disposing (cancelling) a Future.
 */
public final class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {
    public static final long serialVersionUID = 6545242830671168775L;
    public final boolean allowInterrupt;

    public FutureDisposable(Future<?> future, boolean allowInterrupt) {
        super(future);
        this.allowInterrupt = allowInterrupt;
    }

    @Override
    public void dispose() {
        // getAndSet(null) lets only one of several concurrent dispose calls see the future, so
        // cancel runs at most once.
        Future<?> f = getAndSet(null);
        if (f != null) {
            f.cancel(allowInterrupt);
        }
    }

    @Override
    public boolean isDisposed() {
        Future<?> f = get();
        return f == null || f.isDone();
    }
}
