/*
 * Wraps a single-value source so that a side effect runs when that source fails. The failure is
 * then still passed downstream. Subscription and success signals go through untouched. If the side
 * effect itself throws a non-fatal error, both throwables are merged into one CompositeException.
 * throwIfFatal lets JVM-level errors escape instead of being merged.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

/** Observable6, executes side-effect upon a failed emission and propagates it to the downstream. */
public final class DoOnErrorSingle<T> extends Observable6<T> {
    public final EventSource3<T> source;
    public final ThrowingConsumer<? super Throwable> onErrorConsumer;

    public DoOnErrorSingle(EventSource3<T> source, ThrowingConsumer<? super Throwable> onErrorConsumer) {
        super();
        this.source = source;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super T> observer) {
        // Each subscriber gets its own wrapping observer around the same source, so the consumer
        // runs once per subscription that fails.
        source.subscribe(new DoOnErrorObserver(observer));
    }

    public final class DoOnErrorObserver implements SingleResultObserver<T> {
        public final SingleResultObserver<? super T> downstream;

        public DoOnErrorObserver(SingleResultObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            try {
                // The consumer runs before downstream sees the error, so any state it records is
                // already in place when onError arrives.
                onErrorConsumer.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The original error comes first in the composite, followed by the consumer's own
                // failure.
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);
        }
    }
}
