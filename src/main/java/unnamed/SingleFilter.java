/*
 * Passes the single value of a source on only when a predicate accepts it, and turns a rejected
 * value into a completion. subscribeActual subscribes a FilterObserver to the source. That
 * observer keeps the upstream Disposable, hands itself downstream as the Disposable, and on
 * success tests the value to choose onSuccess, onComplete or onError.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * 过滤.
 */
public final class SingleFilter<T> extends Observable2<T> {
    public final Predicate<? super T> predicate;

    public final SingleSource<T> source;

    public SingleFilter(SingleSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> actual) {
        source.subscribe(new FilterObserver<T>(actual, predicate));
    }

    public static final class FilterObserver<T> implements SingleObserver<T>, Disposable {

        public io.reactivex.rxjava3.disposables.Disposable upstream;

        public final ResultObserver<? super T> downstream;

        public final Predicate<? super T> predicate;

        public FilterObserver(ResultObserver<? super T> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            io.reactivex.rxjava3.disposables.Disposable d = upstream;
            // upstream is set to DISPOSED before the old disposable is disposed, so isDisposed
            // reports true from then on.
            upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
            // validate accepts only the first Disposable. A later one is disposed and does not
            // replace upstream.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                // Fatal errors are rethrown. Any other predicate failure reaches downstream as an
                // error, and no value is sent.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            if (b) {
                downstream.onSuccess(t);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
