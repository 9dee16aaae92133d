/*
 * Wraps an upstream source so that items are dropped while the predicate holds. The first item
 * that fails the predicate is emitted, and from then on every item passes without being tested.
 * subscribeActual pairs each downstream observer with its own FilterObserver, which forwards
 * completion, errors and disposal straight through.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class ObservableFilter<T> extends AbstractSourceWrapper<T, T> {
    public final ThrowingPredicate<? super T> predicate;

    public ObservableFilter(OnSubscribeSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        source.subscribe(new FilterObserver<>(observer, predicate));
    }

    public static final class FilterObserver<T> implements ReactiveObserver<T>, Disposable {
        public final ReactiveObserver<? super T> downstream;
        public final ThrowingPredicate<? super T> predicate;

        public Disposable upstream;

        /**
         * Set by the first failing item; after that the predicate is never called again.
         */
        public boolean done;

        public FilterObserver(ReactiveObserver<? super T> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                downstream.onNext(t);
            } else {
                boolean test;
                try {
                    test = predicate.test(t);
                } catch (Throwable e) {
                    // Fatal errors are rethrown. Any other error disposes upstream and ends the
                    // stream with onError, and the return keeps the item from being emitted.
                    Exceptions.throwIfFatal(e);
                    upstream.dispose();
                    downstream.onError(e);
                    return;
                }
                if (!test) {
                    done = true;
                    downstream.onNext(t);
                }
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate accepts only the first Disposable, so a second onSubscribe does not replace
            // upstream. Downstream then receives this wrapper, so its dispose reaches upstream.
            if (DisposableHelper.validate(upstream, disposable)) {
                upstream = disposable;
                downstream.onSubscribe(this);
            }
        }
    }
}
