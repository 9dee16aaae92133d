package unnamed;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

/**
 * An Observable that calls onSubscribe then
 * immediate calls onError to any subscriber.
 */
public final class ErrorObservable extends Observable {

    public final Throwable error;

    public ErrorObservable(Throwable error) {
        this.error = error;
    }

    @Override
    public void subscribeActual(Observer observer) {
        // Every subscriber is handed the same stored Throwable instance.
        EmptyDisposable.error(error, observer);
    }
}
