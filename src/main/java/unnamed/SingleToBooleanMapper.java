/*
 * Turns an upstream result into a Boolean that tells whether it was empty. Subscribing wraps the
 * downstream observer in a BooleanObserver, and that wrapper is subscribed to the upstream source.
 * A value becomes false, completion without a value becomes true, and errors pass through
 * unchanged. Disposal calls are forwarded to the stored upstream handle.
 */
package unnamed;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * 将上游结果映射为是否为空：上游onComplete时下游得到true，上游onSuccess时下游得到false
 * @param <T> 上游数据类型
 */
public final class SingleToBooleanMapper<T> extends SourceOperator2<T, Boolean> {

    public SingleToBooleanMapper(EmitterSource<T> emitterSource) {
        super(emitterSource);
    }

    @Override
    public void subscribeActual(ResultObserver<? super Boolean> observer) {
        upstream.subscribe(new BooleanObserver<>(observer));
    }

    public static final class BooleanObserver<T> implements ResultObserver<T>, Disposable {

        /**
         * 上游源
         */
        public Disposable upstream;
        public final ResultObserver<? super Boolean> downstream;

        public BooleanObserver(ResultObserver<? super Boolean> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate accepts the handle only while none is stored yet, so a second onSubscribe
            // is rejected rather than replacing the first one. The downstream then receives this
            // wrapper as its disposable, so its dispose calls reach the upstream.
            if (DisposableHelper.validate(upstream, disposable)) {
                this.upstream = disposable;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // 上游有值，不为空，返回为false
            downstream.onSuccess(false);
        }

        @Override
        public void onError(Throwable throwable) {
            downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            // 上游无值完成，说明为空
            downstream.onSuccess(true);
        }

        /**
         * dispose and isDisposed both depend on onSubscribe having stored the upstream handle
         * first.
         */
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
