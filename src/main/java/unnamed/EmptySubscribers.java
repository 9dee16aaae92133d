package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * The detached end of a flow: as a subscription it requests and cancels nothing, as a subscriber
 * it drops items and completion; an error that reaches it goes to the global handler, since no
 * one else will see it.
 */
public enum EmptySubscribers implements Subscription, StreamObserver<Object> {
    INSTANCE;

    @SuppressWarnings("unchecked")
    public static <T> StreamObserver<T> asSubscriber() {
        return (StreamObserver<T>) INSTANCE;
    }

    @Override
    public void request(long n) {
        // Nothing to deliver.
    }

    @Override
    public void cancel() {
        // Nothing to stop.
    }

    @Override
    public void onSubscribe(Subscription s) {
        s.cancel();
    }

    @Override
    public void onNext(Object t) {
        // Dropped: the subscriber has left.
    }

    @Override
    public void onError(Throwable e) {
        RxJavaPlugins.onError(e);
    }

    @Override
    public void onComplete() {
        // Dropped: the subscriber has left.
    }
}
