/*
 * Subscribes to the source and wraps each downstream observer in a SerializedSubscriber, so items
 * pass through unchanged as type T.
 */
package unnamed;

/**
 * 序列化订阅数据
 *
 */
public final class PassthroughObservable<T> extends AbstractSourceObservable<T, T> {

    public PassthroughObservable(Observable7<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> t) {
        source.subscribe(new SerializedSubscriber<>(t));
    }

}
