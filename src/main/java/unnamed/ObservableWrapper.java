package unnamed;

/**
 * Subscribes to an {@link OnSubscribeSource}, ignores its items and relays only
 * its subscription and terminal signals to an {@link RxObserverCallback}.
 *
 * @param <T> the value type
 */
public final class ObservableWrapper<T> extends Observable5 {

    public final OnSubscribeSource<T> source;

    public ObservableWrapper(OnSubscribeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final RxObserverCallback observer) {
        // Each subscription wraps its own observer. The source's items never reach it.
        source.subscribe(new ObserverDelegate<>(observer));
    }

    public static final class ObserverDelegate<T> implements ReactiveObserver<T> {

        public final RxObserverCallback observer;

        public ObserverDelegate(RxObserverCallback observer) {
            this.observer = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            observer.onSubscribe(d);
        }

        /**
         * Items are dropped, so only the subscription, error and completion signals reach the
         * observer.
         */
        @Override
        public void onNext(T value) {
            // items are ignored
        }

        @Override
        public void onError(Throwable e) {
            observer.onError(e);
        }

        @Override
        public void onComplete() {
            observer.onComplete();
        }

    }

}
