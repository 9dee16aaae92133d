package unnamed;

/**
 * Turns each upstream event into a Notification2 item, so errors and completion reach downstream
 * as values.
 */
public final class MaterializeOperator<T> extends AbstractSourceObservable<T, Notification2<T>> {
    public MaterializeOperator(Observable7<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(StreamObserver<? super Notification2<T>> downstream) {
        source.subscribe(new MaterializeSubscriber<>(downstream));
    }

    public static final class MaterializeSubscriber<T> extends BasicSubscriber<T, Notification2<T>> {
        public static final long serialVersionUID = -3740826063558713822L;

        public MaterializeSubscriber(StreamObserver<? super Notification2<T>> actual) {
            super(actual);
        }

        /**
         * Terminal events go through complete() with the matching notification instead of going
         * straight to downstream.
         */
        @Override
        public void onComplete() {
            complete(Notification2.createOnComplete());
        }

        @Override
        public void onError(Throwable e) {
            complete(Notification2.createOnError(e));
        }

        @Override
        public void onNext(T t) {
            ++produced;

            downstream.onNext(Notification2.createOnNext(t));
        }

        /**
         * A dropped notification that carries an error still has that error passed to jr7.onError.
         */
        @Override
        public void onDrop(Notification2<T> t) {
            if (t.isOnError()) {
                jr7.onError(t.getError());
            }
        }
    }
}
