/*
 * Counts the items a source emits. Each onNext only raises a counter, and on completion the total
 * goes downstream as one Long followed by completion. Errors pass straight through with no count,
 * and disposal is forwarded to the upstream subscription.
 */
package unnamed;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * 计数封装
 */
public final class  ObservableCount <T> extends AbstractSourceWrapper<T, Long> {

    // 构造方法
    public ObservableCount(OnSubscribeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super Long> observer) {
        source.subscribe(new CountObserver(observer));
    }

    /*  计数观察者 */
    public static final class CountObserver implements ReactiveObserver<Object>, Disposable {
        /** 下游观察者 */
        public final ReactiveObserver<? super Long> downstream;

        /**
         * Set once in onSubscribe; dispose and isDisposed both read it.
         */
        public Disposable upstream;

        public long count;

        public CountObserver(ReactiveObserver<? super Long> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first subscription; a later one is disposed instead of
            // replacing upstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // 观察者订阅
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(Object t) {
            // The values themselves are ignored, and an empty source emits 0.
            count++;
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        //  观察者完成
        @Override
        public void onComplete() {
            // 发送计数结果
            downstream.onNext(count);
            // 观察者完成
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
