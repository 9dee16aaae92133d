package unnamed;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.core.Notification;

/**
 * Turns each upstream event into a Notification item, so errors and completion reach downstream
 * as values.
 */
public final class MaterializeOperator<T> extends AbstractSourceObservable<T, Notification<T>> {
    public MaterializeOperator(Observable7<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(StreamObserver<? super Notification<T>> downstream) {
        source.subscribe(new MaterializeSubscriber<>(downstream));
    }

    public static final class MaterializeSubscriber<T> extends BasicSubscriber<T, Notification<T>> {
        public static final long serialVersionUID = -3740826063558713822L;

        public MaterializeSubscriber(StreamObserver<? super Notification<T>> actual) {
            super(actual);
        }

        /**
         * Terminal events go through complete() with the matching notification instead of going
         * straight to downstream.
         */
        @Override
        public void onComplete() {
            complete(Notification.createOnComplete());
        }

        @Override
        public void onError(Throwable e) {
            complete(Notification.createOnError(e));
        }

        @Override
        public void onNext(T t) {
            ++produced;

            downstream.onNext(Notification.createOnNext(t));
        }

        /**
         * A dropped notification that carries an error still has that error passed to
         * RxJavaPlugins.onError.
         */
        @Override
        public void onDrop(Notification<T> t) {
            if (t.isOnError()) {
                RxJavaPlugins.onError(t.getError());
            }
        }
    }
}
