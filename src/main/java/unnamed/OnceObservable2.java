/*
 * Wraps an event source so its subscription can be claimed once: tryClaim returns true to at most
 * one caller, and subscribing also sets the flag.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一次订阅的Observable
 *
 */
public final class OnceObservable2<T> extends Observable7<T> {
    public final EventSourceLite<T> source;
    public final AtomicBoolean subscribed;

    /**
     * 构造方法
     *
     * @param source 数据源
     */
    public OnceObservable2(EventSourceLite<T> source) {
        this.source = source;
        this.subscribed = new AtomicBoolean();
    }

    public boolean tryClaim() {
        // The plain read skips the compare-and-set once the flag is already set.
        return !subscribed.get() && subscribed.compareAndSet(false, true);
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> s) {
        source.subscribe(s);
        subscribed.set(true);
    }
}
