/*
 * Each subscribeActual call subscribes the wrapped source with a new
 * ObserverBridge.ForwardingObserver around the downstream observer.
 */
package unnamed;

/**
 * 订阅源，并把事件转发给下游观察者
 *
 * @param <T> 元素类型
 */
public final class SourceObservable3<T> extends Observable4<T> {

    public final SourceSubscriber source;

    public SourceObservable3(SourceSubscriber source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> subscriber) {
        // 用转发观察者订阅源
        source.subscribe(new ObserverBridge.ForwardingObserver<>(subscriber));
    }

}
