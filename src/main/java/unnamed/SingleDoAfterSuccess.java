/*
 * A single-value operator that runs a consumer after the success value has been delivered
 * downstream, following the usual RxJava operator pattern. subscribeActual wraps the downstream
 * observer and subscribes that wrapper to the source. Errors and disposal pass straight through. A
 * consumer failure after success cannot reach the observer, so it is sent to the global RxJava
 * error handler, with fatal errors rethrown.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SingleDoAfterSuccess<T> extends Observable6<T> {
    public final ThrowingConsumer<? super T> onAfterSuccess;

    public final EventSource3<T> source;

    public SingleDoAfterSuccess(EventSource3<T> source, ThrowingConsumer<? super T> onAfterSuccess) {
        this.source = source;
        this.onAfterSuccess = onAfterSuccess;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super T> s) {
        source.subscribe(new DoOnSuccessObserver<T>(s, onAfterSuccess));
    }

    public static final class DoOnSuccessObserver<T> implements SingleResultObserver<T>, Disposable {

        public final SingleResultObserver<? super T> downstream;

        public final ThrowingConsumer<? super T> onAfterSuccess;

        public Disposable upstream;

        public DoOnSuccessObserver(SingleResultObserver<? super T> actual, ThrowingConsumer<? super T> onAfterSuccess) {
            this.downstream = actual;
            this.onAfterSuccess = onAfterSuccess;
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
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription and keeps the first upstream; only then is
            // this wrapper handed downstream as its disposable.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The downstream receives the value first and the consumer runs second, so the
            // consumer sees the value only after the observer has handled it.
            downstream.onSuccess(value);

            try {
                onAfterSuccess.accept(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }
}
