/*
 * Passes upstream items downstream only while a predicate holds, like a take-while operator. The
 * first item that fails the predicate is dropped, upstream is disposed and the sequence completes.
 * FilterObserver sits between the source and downstream, and its done flag lets at most one
 * terminal signal reach downstream.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ObservableFilter2<T> extends AbstractSourceWrapper<T, T> {
    public final ThrowingPredicate<? super T> predicate;

    public ObservableFilter2(OnSubscribeSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> t) {
        source.subscribe(new FilterObserver<T>(t, predicate));
    }

    public static final class FilterObserver<T> implements ReactiveObserver<T>, Disposable {

        public final ReactiveObserver<? super T> downstream;

        public final ThrowingPredicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public FilterObserver(ReactiveObserver<? super T> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first Disposable; a second onSubscribe is rejected and the
            // existing upstream is kept.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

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
                // Fatal errors such as VirtualMachineError are rethrown. Any other error cancels
                // the source and ends downstream with that error.
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }

            // The first item that fails the predicate ends the sequence
            if (!b) {
                // done is set before disposing, so any onNext or onComplete that still arrives
                // from upstream is ignored and a late error goes to the global handler.
                this.done = true;
                this.upstream.dispose();
                downstream.onComplete();
                return;
            }

            downstream.onNext(t);

        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error after termination cannot reach downstream, so it goes to the
                // RxJavaPlugins global error handler instead.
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
