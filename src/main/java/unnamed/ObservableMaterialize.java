/*
 * Subscribes the source with a NotificationObserver wrapping the downstream observer, which
 * receives Notification values.
 */
package unnamed;

import io.reactivex.rxjava3.core.Notification;

public final class ObservableMaterialize<T> extends Observable6<Notification<T>> {
    public final Observable5 source;

    public ObservableMaterialize(Observable5 source2) {
        this.source = source2;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super Notification<T>> t) {
        this.source.subscribe(new NotificationObserver<T>(t));
    }
}
