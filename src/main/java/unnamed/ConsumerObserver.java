/*
 * Observer that passes each item to a callback while not disposed; when the callback fails it
 * disposes the held subscription, then hands the error to the inherited onError.
 */
package unnamed;

/**
 * 通过回调处理数据流的订阅者
 */
public final class ConsumerObserver<T> extends AutoReleaseObserver implements ReactiveObserver<T> {
    public static final long serialVersionUID = 8924480688481408726L;
    public final ThrowingConsumer<? super T> onNext; // 处理每个数据项的回调

    public ConsumerObserver(ItemCollection composite, ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError,
        ThrowingRunnable onComplete) {
        super(composite, onError, onComplete);
        this.onNext = onNext;
    }

    @Override
    public void onNext(T t) {
        // Items arriving after disposal are dropped without calling the callback.
        if (get() != DisposableSentinel.DISPOSED) {
            try {
                onNext.accept(t);
            } catch (Throwable e) { // 回调出错时释放订阅并转交onError
                // Fatal errors are rethrown here, before any disposal or onError call.
                ErrorUtils.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }
}
