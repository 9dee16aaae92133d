/*
 * Single-value stream stage that runs a callback on each success value before passing the value
 * on. Subscribing wraps the downstream observer and subscribes that wrapper to the source;
 * subscription and error signals pass through unchanged.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class DoOnSuccessSingle2<T> extends Observable6<T> {

    public final EventSource3<T> source;
    public final ThrowingConsumer<? super T> onSuccess;

    public DoOnSuccessSingle2(EventSource3<T> source,
        ThrowingConsumer<? super T> onSuccess) {
        this.source = source;
        this.onSuccess = onSuccess;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super T> s) {
        source.subscribe(new DoOnSuccessObserver(s));
    }

    public final class DoOnSuccessObserver implements SingleResultObserver<T> {

        public final SingleResultObserver<? super T> downstream;

        public DoOnSuccessObserver(SingleResultObserver<? super T> s) {
            this.downstream = s;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            // If the callback throws, RxJava's throwIfFatal rethrows fatal errors. Any other error
            // goes to onError in place of the value, so downstream sees exactly one terminal
            // signal.
            try {
                onSuccess.accept(value);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

    }

}
