/*
 * Wraps a source so that each terminal signal is first passed to onEvent as a (value, null) or
 * (null, error) pair and then forwarded. Subscribing wraps the downstream observer in
 * DoOnEventObserver, which forwards onSubscribe unchanged. If onEvent throws on success, the
 * downstream receives that error instead of the value; if it throws on error, both errors are
 * combined.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Calls a shared consumer with either the success value or the error
 * before passing the signal on to the downstream observer.
 *
 * @param <T> source's value type
 */
public final class SingleDoOnEvent<T> extends Observable6<T> {

    public final EventSource3<T> source;

    public final ThrowingBiConsumer<? super T, ? super Throwable> onEvent;

    public SingleDoOnEvent(EventSource3<T> source, ThrowingBiConsumer<? super T, ? super Throwable> onEvent) {
        this.source = source;
        this.onEvent = onEvent;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super T> actual) {

        source.subscribe(new DoOnEventObserver(actual));
    }

    public final class DoOnEventObserver implements SingleResultObserver<T> {

        public final SingleResultObserver<? super T> downstream;

        public DoOnEventObserver(SingleResultObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            try {
                onEvent.accept(value, null);
            } catch (Throwable ex) {
                // Fatal errors are rethrown here instead of being delivered, and the return keeps
                // onSuccess from also reaching the downstream.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            try {
                onEvent.accept(null, e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The source error comes first, e.g. an IOException plus the consumer's own
                // exception become one CompositeException holding both.
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);
        }
    }
}
