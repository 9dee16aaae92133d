/*
 * A Maybe that waits on a Future during subscription and emits its result: a non-null value as
 * success, null as empty completion, and a failure as an error.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.Maybe;

/**
 * Wraps a Future instance into a Maybe instance.
 */
public final class SingleFromFuture<T> extends Maybe<T> {

    /**
     * The source future.
     */
    public final Future<? extends T> future;

    /**
     * The timeout and its time unit for a timed wait.
     */
    public final long timeout;
    public final TimeUnit unit;

    public SingleFromFuture(Future<? extends T> future, long timeout, TimeUnit unit) {
        this.future = future;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> s) {
        Disposable sd = Disposables.empty();

        s.onSubscribe(sd);

        if (!sd.isDisposed()) {
            T v;
            try {
                // A timeout of zero or less means an untimed wait. Either way, the subscribing
                // thread is blocked until the future finishes or times out.
                if (timeout <= 0) {
                    v = future.get();
                } else {
                    v = future.get(timeout, unit);
                }
            } catch (final Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // An ExecutionException is unwrapped to the task's own cause. Other failures, such
                // as a timeout, are passed on as they are.
                Throwable error = ex instanceof ExecutionException ? ex.getCause() : ex;
                Exceptions.throwIfFatal(error);
                // Disposing during the wait only suppresses the signal; the future itself is not
                // cancelled here.
                if (!sd.isDisposed()) {
                    s.onError(error);
                }
                return;
            }
            if (!sd.isDisposed()) {
                if (v == null) {
                    s.onComplete();
                } else {
                    s.onSuccess(v);
                }
            }
        }
    }

}
