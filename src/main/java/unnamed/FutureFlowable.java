/*
 * Emits the single value of a wrapped Future to one subscriber, blocking the subscribing thread in
 * Future.get. The wait has a timeout only when a time unit was given. A DeferredScalarSubscriber
 * is handed to the subscriber before the wait. A thrown failure or a null result becomes an error
 * signal, and any other value is completed through that subscriber.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Wraps a Future.
 *
 */
public final class FutureFlowable<T> extends Observable7<T> {

    public FutureFlowable(Future<? extends T> future, long timeout, TimeUnit unit) {
        this.future = future;
        this.timeout = timeout;
        this.unit = unit;
    }

    private final Future<? extends T> future;
    private final long timeout;
    private final TimeUnit unit;

    @Override
    public void subscribeActual(StreamObserver<? super T> s) {
        DeferredScalarSubscriber<T> dst = new DeferredScalarSubscriber<>(s);
        s.onSubscribe(dst);

        T v;

        try {
            // get the value, waiting the specified amount if necessary
            if (unit != null) {
                v = future.get(timeout, unit);
            } else {
                v = future.get();
            }
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Fatal throwables were rethrown just above, and a subscriber that has already
            // cancelled gets no error signal.
            if (!dst.isCancelled()) {
                s.onError(ex);
            }
            return;
        }

        if (v == null) {
            s.onError(ExceptionHelper.createNullPointerException("The future returned a null value."));
        } else {
            dst.complete(v);
        }
    }
}
