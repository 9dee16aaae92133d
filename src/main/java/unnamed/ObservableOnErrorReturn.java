/*
 * An Rx-style operator that passes source items and completion through unchanged. When the source
 * errors, it computes a fallback value from the error with valueSupplier and hands it to the base
 * subscriber's complete. If the supplier throws or returns null, the original error and the
 * supplier's error are sent downstream together as a CompositeException.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ObservableOnErrorReturn<T> extends AbstractSourceObservable<T, T> {
    public final ThrowingFunction<? super Throwable, ? extends T> valueSupplier;

    public ObservableOnErrorReturn(Observable7<T> source, ThrowingFunction<? super Throwable, ? extends T> value) {
        super(source);
        this.valueSupplier = value;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        // Each subscription wraps the downstream observer in its own OnErrorReturnSubscriber.
        this.source.subscribe(new OnErrorReturnSubscriber(observer, this.valueSupplier));
    }

    public static final class OnErrorReturnSubscriber<T> extends BasicSubscriber<T, T> {
        public static final long serialVersionUID = -3740826063558713822L;
        public final ThrowingFunction<? super Throwable, ? extends T> valueSupplier;

        public OnErrorReturnSubscriber(StreamObserver<? super T> streamObserver, ThrowingFunction<? super Throwable, ? extends T> value) {
            super(streamObserver);
            this.valueSupplier = value;
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable error) {
            T fallback;
            try {
                // A null fallback makes requireNonNull throw, which the catch below reports like
                // any other supplier error.
                fallback = Objects.requireNonNull(this.valueSupplier.apply(error), "The valueSupplier returned a null value");
            } catch (Throwable supplierError) {
                // Fatal errors are rethrown here instead of being wrapped and delivered.
                Exceptions.throwIfFatal(supplierError);
                this.downstream.onError(new CompositeException(error, supplierError));
                return;
            }
            complete(fallback);
        }

        @Override
        public void onNext(T t) {
            // Each item is counted in produced before it is passed on.
            this.produced++;
            this.downstream.onNext(t);
        }
    }
}
