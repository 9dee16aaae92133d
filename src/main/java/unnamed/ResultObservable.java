package unnamed;

import io.reactivex.rxjava3.core.Notification;

/**
 * Emits Notification items built from a source Observable.
 *
 */
public final class ResultObservable<T> extends Observable6<Notification<T>> {

    /**
     * Source Observable.
     */
    public final Observable6<T> source;

    /**
     * Initialize.
     *
     * @param source source Observable
     */
    public ResultObservable(Observable6<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super Notification<T>> observer) {
        // Each subscription subscribes to source anew and wraps the observer so items arrive as
        // Notification values.
        source.subscribe(new NotificationObserver<T>(observer));
    }
}
