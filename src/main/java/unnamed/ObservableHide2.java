/*
 * Wraps a source so its subscriber only ever sees a HideObserver, which forwards every signal and
 * disposal call to the real upstream while keeping the upstream's own type out of downstream's
 * reach.
 */
package unnamed;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class ObservableHide2<T> extends AbstractSourceWrapper<T, T> {

    public ObservableHide2(OnSubscribeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> t) {
        source.subscribe(new HideObserver<>(t));
    }

    public static final class HideObserver<T>
            implements ReactiveObserver<T>, Disposable {
        public final ReactiveObserver<? super T> downstream;

        public Disposable upstream;

        public HideObserver(ReactiveObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        /**
         * dispose and isDisposed assume onSubscribe has already run, since upstream is null before
         * then.
         */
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
            // validate accepts only the first subscription; a second one is disposed and reported,
            // so upstream is set once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
