/*
 * Turns an error from a single-value source into a success. It subscribes a wrapping observer to
 * the source, passes subscription and success signals straight through, and emits a replacement
 * value on error. The replacement comes from valueSupplier applied to the error when a supplier is
 * set, and otherwise from the fixed value.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Returns a specific value when the current source signals an onError.
 *
 * @param <T> the value type of the source and result
 */
public final class SingleOnErrorReturn<T> extends Observable6<T> {

    public final EventSource3<? extends T> source;

    public final ThrowingFunction<? super Throwable, ? extends T> valueSupplier;

    public final T value;

    public SingleOnErrorReturn(EventSource3<? extends T> source,
                               ThrowingFunction<? super Throwable, ? extends T> valueSupplier, T value) {
        this.source = source;
        this.valueSupplier = valueSupplier;
        this.value = value;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super T> observer) {
        source.subscribe(new OnErrorReturnObserver(observer));
    }

    public final class OnErrorReturnObserver implements SingleResultObserver<T> {

        public final SingleResultObserver<? super T> downstream;

        public OnErrorReturnObserver(SingleResultObserver<? super T> downstream) {
            this.downstream = downstream;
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
            T v;
            if (valueSupplier != null) {
                try {
                    v = valueSupplier.apply(e);
                } catch (Throwable ex) {
                    // Fatal errors are rethrown. Other errors are reported together with the
                    // original one as a CompositeException, so neither is lost.
                    Exceptions.throwIfFatal(ex);
                    downstream.onError(new CompositeException(e, ex));
                    return;
                }
            } else {
                v = value;
            }

            // A null replacement becomes an error: with no supplier and a null value, the
            // downstream gets a NullPointerException whose cause is the source's error.
            if (v == null) {
                NullPointerException npe = new NullPointerException("Value supplied was null");
                npe.initCause(e);
                downstream.onError(npe);
                return;
            }

            downstream.onSuccess(v);
        }
    }
}
