/*
 * Connects an EmitterSource to subscribers as an Observable6 of Notification items, wrapping each
 * observer in a NotificationObserver at subscription.
 */
package unnamed;
import io.reactivex.rxjava3.core.Notification;

/**
 * 与被观察者建立联系
 */
public final class SourceObservable6<T> extends Observable6<Notification<T>> {
    public final EmitterSource<T> source;

    public SourceObservable6(EmitterSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super Notification<T>> observer) {
        // Each subscription creates its own wrapper, so observers share no state.
        source.subscribe(new NotificationObserver<T>(observer));
    }
}
