package unnamed;
import io.reactivex.rxjava3.core.Observable;

/**
 * 与被观察者建立联系
 */
public final class SourceObservable6<T> extends AbstractSingle<Notification<T>> {
    public final Observable<T> source;

    public SourceObservable6(Observable<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super Notification<T>> observer) {
        // Each subscription wraps the given observer in a new NotificationObserver before
        // subscribing to source.
        source.subscribe(new NotificationObserver<T>(observer));
    }
}
