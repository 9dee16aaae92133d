/*
 * Turns a source into a single Boolean answer: true as soon as any item passes the predicate,
 * false if the source completes with none passing. The first passing item disposes the upstream
 * and completes the downstream, while a throwing predicate disposes it and signals an error
 * instead. The done flag keeps the downstream from receiving more than one outcome.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ObservableFilter4<T> extends AbstractSourceWrapper<T, Boolean> {

    public final ThrowingPredicate<? super T> predicate;

    public ObservableFilter4(OnSubscribeSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super Boolean> observer) {
        source.subscribe(new FilterObserver<>(observer, predicate));
    }

    public static final class FilterObserver<T> implements ReactiveObserver<T>, Disposable {
        public final ReactiveObserver<? super Boolean> downstream;

        public final ThrowingPredicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public FilterObserver(ReactiveObserver<? super Boolean> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a second onSubscribe, so upstream is assigned once before the
            // downstream sees this observer.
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
            } catch (Throwable ex) {
                // Fatal errors are rethrown; other errors dispose the upstream first, so no
                // further items arrive after the error is reported.
                Exceptions.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }

            if (b) {
                // done is set before disposing and emitting, so any late upstream signal is
                // ignored.
                done = true;
                upstream.dispose();
                downstream.onNext(true);
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // An error arriving after termination goes to RxJavaPlugins rather than the
                // downstream, which has already finished.
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;

            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;

            // The source ended with no passing item, so the answer is false, followed by
            // completion.
            downstream.onNext(false);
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
