/*
 * Adapts a single-result source to this Observable6 type: each subscription wraps the downstream
 * observer in an ObserverAdapter and subscribes that adapter to the source. The adapter passes at
 * most one of onSuccess or onError downstream. It clears its downstream reference before
 * signalling, so later signals and dispose cannot reach the observer.
 */
package unnamed;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class SingleToObservable8<T> extends Observable6<T> {
    public final EventSource3<T> source;

    public SingleToObservable8(EventSource3<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        this.source.subscribe(new ObserverAdapter<>(observer));
    }

    public static final class ObserverAdapter<T> implements SingleResultObserver<T>, Disposable {
        public SingleResultObserver<? super T> downstream;
        public io.reactivex.rxjava3.disposables.Disposable upstream;

        public ObserverAdapter(SingleResultObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Accepts only the first upstream; the RxJava helper disposes any later one instead of
            // replacing the stored one.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // Setting DISPOSED makes isDisposed report true once the value has arrived.
            this.upstream = DisposableHelper.DISPOSED;
            SingleResultObserver<? super T> current = this.downstream;
            if (current != null) {
                this.downstream = null;
                current.onSuccess(value);
            }
        }

        @Override
        public void onError(Throwable error) {
            this.upstream = DisposableHelper.DISPOSED;
            SingleResultObserver<? super T> current = this.downstream;
            if (current != null) {
                this.downstream = null;
                current.onError(error);
            }
        }

        @Override
        public void dispose() {
            this.downstream = null;
            // Call only after onSubscribe has set upstream; after a terminal signal it is
            // DISPOSED, whose dispose does nothing.
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
