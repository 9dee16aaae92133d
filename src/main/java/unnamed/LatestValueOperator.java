/*
 * Wraps a source so that each subscriber is served by a LatestValueSubscriber, which writes every
 * incoming item into a single slot and then drains it.
 */
package unnamed;

/**
 * 带有保存最新事件的订阅操作符
 */
public final class LatestValueOperator<T> extends AbstractSourceObservable<T, T> {

    public LatestValueOperator(Observable7<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        source.subscribe(new LatestValueSubscriber<>(observer));
    }

    /**
     * 带有保存最新事件的订阅
     */
    public static final class LatestValueSubscriber<T>
            extends AbstractSubscriber<T, T> {
        public static final long serialVersionUID = 163080509307634843L;

        public LatestValueSubscriber(StreamObserver<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void onNext(T t) {
            // Overwrites the slot, so an item that has not yet been drained is replaced by the
            // newer one.
            current.lazySet(t);
            drain();
        }
    }

}
