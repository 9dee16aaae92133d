package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Connect to the upstream source when the specified number of subscribers
 * subscribed to this source.
 * @param <T> the value type of the sequence
 */
public final class AutoConnectFlowable<T> extends Observable7<T> {

    public final ConnectableSource<? extends T> source;

    public final int requiredSubscribers;

    public final ThrowingConsumer<? super Disposable> connection;

    public final AtomicInteger subscriberCounter;

    public AutoConnectFlowable(ConnectableSource<? extends T> source, int requiredSubscribers, ThrowingConsumer<? super Disposable> connection) {
        this.source = source;
        this.requiredSubscribers = requiredSubscribers;
        this.connection = connection;
        this.subscriberCounter = new AtomicInteger();
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        source.subscribe(observer);
        // The counter never decreases and is compared for equality, so only the Nth subscriber
        // connects. With a count of 2, the second subscriber connects and the third does not. A
        // value of 0 or less never connects. Subscribing before connecting lets the Nth subscriber
        // see the first item.
        if (subscriberCounter.incrementAndGet() == requiredSubscribers) {
            source.connect(connection);
        }
    }
}
