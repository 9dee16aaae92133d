/*
 * Wraps a single-result source so that each subscriber gets its own DoOnSuccessObserver placed
 * between it and the upstream. The observer passes success, error and complete straight through,
 * and it hands itself to the downstream as the Disposable, so disposal reaches the upstream
 * through it. After the value has been delivered, the stored consumer runs. A consumer failure is
 * sent to the global RxJava error handler and never reaches the subscriber, because by then the
 * subscriber has already finished.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Passes every event on to the downstream and calls a consumer after the success value has been delivered.
 * @param <T> 被观察者对象数据类型
 */
public final class DoOnSuccessSingle<T> extends SourceOperator2<T, T> {
    public final ThrowingConsumer<? super T> onAfterSuccess;

    public DoOnSuccessSingle(EmitterSource<T> source, ThrowingConsumer<? super T> onAfterSuccess) {
        super(source);
        this.onAfterSuccess = onAfterSuccess;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        upstream.subscribe(new DoOnSuccessObserver<>(observer, onAfterSuccess));
    }

    /**
     * Observer that forwards events and runs the consumer after onSuccess
     * @param <T> 被观察者对象数据类型
     */
    public static final class DoOnSuccessObserver<T> implements ResultObserver<T>, Disposable {
        public final ResultObserver<? super T> downstream;
        public final ThrowingConsumer<? super T> onAfterSuccess;

        public Disposable upstream;

        public DoOnSuccessObserver(ResultObserver<? super T> actual, ThrowingConsumer<? super T> onAfterSuccess) {
            this.downstream = actual;
            this.onAfterSuccess = onAfterSuccess;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe while upstream is already set: it disposes the
            // new Disposable, reports the error through RxJavaPlugins and returns false.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // The downstream gets this wrapper, not d, so its dispose and isDisposed calls go
                // through the methods below.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // The downstream sees the value before the consumer runs, so a throwing consumer
            // cannot turn a delivered success into an error.
            downstream.onSuccess(value);

            try {
                onAfterSuccess.accept(value);
            } catch (Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown; any other error goes to
                // the global handler.
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            // Relies on onSubscribe having already stored upstream.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
