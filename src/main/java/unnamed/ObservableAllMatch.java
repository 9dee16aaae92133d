/*
 * Emits a single Boolean that says whether every upstream item satisfies the predicate.
 * AllMatchObserver tests each item as it arrives. The first failing item disposes upstream, emits
 * false and completes; a normal upstream completion instead emits true, so an empty source yields
 * true. The done flag lets at most one result, or one error, reach the downstream observer.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ObservableAllMatch<T> extends AbstractSourceWrapper<T, Boolean> {

    public final ThrowingPredicate<? super T> predicate;

    public ObservableAllMatch(OnSubscribeSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super Boolean> observer) {
        source.subscribe(new AllMatchObserver<T>(observer, predicate));
    }

    public static final class AllMatchObserver<T> implements ReactiveObserver<T>, Disposable {

        public final ReactiveObserver<? super Boolean> downstream;

        public final ThrowingPredicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public AllMatchObserver(ReactiveObserver<? super Boolean> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable s) {
            // validate rejects a second Disposable, disposing it and reporting the problem, so
            // only the first subscription is kept and downstream is told once.
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                // A throwing predicate cancels upstream and ends the stream with that error;
                // throwIfFatal rethrows fatal JVM errors instead of delivering them.
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }
            // Example: items 2, 4 and 5 with an is-even predicate emit false at 5, and no later
            // item is tested.
            if (!b) {
                done = true;
                upstream.dispose();
                downstream.onNext(false);
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error that arrives after a result has been emitted cannot go downstream, so
                // it goes to the global RxJava error handler.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onNext(true);
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
