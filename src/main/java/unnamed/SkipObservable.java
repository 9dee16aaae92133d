/*
 * Drops the first count items from an upstream source and forwards the rest unchanged. Each
 * subscription gets its own SkipObserver with a fresh counter, so subscribers do not share a
 * count. Errors, completion and disposal pass straight through.
 */
package unnamed;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class SkipObservable<T> extends AbstractSourceWrapper<T, T> {
    public final long count;

    public SkipObservable(OnSubscribeSource<T> source, long n) {
        super(source);
        this.count = n;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> t) {
        source.subscribe(new SkipObserver<>(t, count));
    }

    public static final class SkipObserver<T> implements ReactiveObserver<T>, Disposable {
        public final ReactiveObserver<? super T> downstream;

        public Disposable upstream;

        public long remaining;

        public SkipObserver(ReactiveObserver<? super T> actual, long n) {
            this.downstream = actual;
            this.remaining = n;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Accepts d only if no upstream is set yet; a repeated onSubscribe is rejected, and
            // the downstream is told once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Example: with count 2 and items a, b, c, d, a and b bring remaining to 0 and c and d
            // are forwarded. A negative count never reaches zero, so every item is dropped.
            if (remaining != 0) {
                remaining--;
            } else {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Forwarded even when the error arrives while items are still being skipped.
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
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
