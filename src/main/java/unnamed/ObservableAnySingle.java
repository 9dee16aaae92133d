/*
 * Turns an observable source into a single Boolean answer: each subscription wraps the downstream
 * in AnyObserver, which tests items with the predicate and succeeds with true at the first match,
 * or false when the source completes without one. fuseToObservable returns the same check as an
 * Observable through ObservableAny. The done flag in AnyObserver lets at most one terminal signal
 * reach the downstream.
 */
package unnamed;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.fuseable.FuseToObservable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableAny;

public final class ObservableAnySingle<T> extends Single<Boolean> implements FuseToObservable<Boolean> {
    public final ObservableSource<T> source;
    public final Predicate<? super T> predicate;

    public ObservableAnySingle(ObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Boolean> observer) {
        source.subscribe(new AnyObserver<T>(observer, predicate));
    }

    @Override
    public Observable<Boolean> fuseToObservable() {
        return RxJavaPlugins.onAssembly(new ObservableAny<T>(source, predicate));
    }

    public static final class AnyObserver<T> implements Observer<T>, Disposable {
        public final SingleObserver<? super Boolean> downstream;

        public final Predicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public AnyObserver(SingleObserver<? super Boolean> downstream, Predicate<? super T> predicate) {
            this.downstream = downstream;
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
        public void onSubscribe(Disposable d) {
            // validate refuses a second upstream, so upstream is set once; dispose and isDisposed
            // rely on it being set before use.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            boolean b;

            try {
                // Non-fatal predicate errors cancel the source and end the single with that error;
                // fatal ones are rethrown.
                b = predicate.test(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }

            // The first match decides the answer: done is set before disposing, so any later items
            // are ignored.
            if (b) {
                done = true;
                upstream.dispose();
                downstream.onSuccess(true);
            }
        }

        @Override
        public void onError(Throwable t) {
            // A late error after the result is sent goes to the global RxJava error handler
            // instead of the downstream.
            if (done) {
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
            // An empty source, or one with no matching item, completes here and yields false.
            downstream.onSuccess(false);
        }
    }
}
