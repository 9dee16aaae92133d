package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.exceptions.Exceptions;
import java.util.Objects;

/**
 * Maps the one value of a source (as zip does for a single source) before handing it on.
 */
public final class SingleZipSource {

    private SingleZipSource() {
    }

    /** The observer of the one source: of at most one value, or an RxJava single (ZipObservable). */
    public static final class SingleZipObserver<T, R> implements ResultObserver<T>, SingleObserver<T>, Disposable {
        public final ResultObserver<? super R> downstream;

        public final ThrowingFunction<? super T, ? extends R> mapper;

        public Disposable upstream;

        public SingleZipObserver(ResultObserver<? super R> downstream,
                ThrowingFunction<? super T, ? extends R> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
            onSubscribe(DisposableSentinel.wrap(d));
        }

        @Override
        public void onSuccess(T value) {
            R v;
            try {
                v = Objects.requireNonNull(mapper.apply(value), "The mapper returned a null item");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            downstream.onSuccess(v);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            upstream = DisposableSentinel.DISPOSED;
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
