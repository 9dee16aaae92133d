package unnamed;

/**
 * Turns a single-value source into a completion-only stream. Subscription and errors pass through;
 * the value is dropped.
 */
public final class SingleToCompletable<T> extends Observable5 {

    public final EventSource3<T> source;

    public SingleToCompletable(EventSource3<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final RxObserverCallback observer) {
        source.subscribe(new SingleToCompletableObserver<>(observer));
    }

    public static final class SingleToCompletableObserver<T>
    implements SingleResultObserver<T> {

        public final RxObserverCallback downstream;


        public SingleToCompletableObserver(RxObserverCallback observer) {
            this.downstream = observer;
        }



        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            // The value is discarded and only completion is signalled.
            downstream.onComplete();
        }
    }
}
