/*
 * Filters the single value from an upstream source. subscribeActual wraps the downstream observer
 * in FilterObserver. That observer tests the value with the predicate, forwards it on a pass and
 * completes empty on a fail. An error thrown by the predicate becomes onError.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ObservableFilter3<T> extends SourceOperator2<T, T> {
    public final ThrowingPredicate<? super T> predicate;

    public ObservableFilter3(EmitterSource<T> source,
                             ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        upstream.subscribe(new FilterObserver<T>(observer, predicate));
    }

    public static final class FilterObserver<T> implements ResultObserver<T>, Disposable {
        public final ResultObserver<? super T> downstream;
        public final ThrowingPredicate<? super T> predicate;

        public Disposable upstream;

        public FilterObserver(ResultObserver<? super T> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only when validate accepts d is it stored; then this wrapper, not d, is handed
            // downstream, so downstream disposal goes through dispose here.
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            // The field is swapped to DISPOSED before the old upstream is disposed, so isDisposed
            // answers from the sentinel afterwards.
            upstream = DisposableSentinel.DISPOSED;
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSuccess(T value) {
            boolean b;

            try {
                b = predicate.test(value);
            } catch (Throwable ex) {
                // Fatal errors are rethrown by throwIfFatal; any other error ends the stream with
                // onError and the value is dropped.
                Exceptions.throwIfFatal(ex);

                downstream.onError(ex);
                return;
            }

            if (b) {
                downstream.onSuccess(value);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
