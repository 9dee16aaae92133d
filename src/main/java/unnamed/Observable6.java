package unnamed;

import java.util.Objects;

/**
 * Base of the single-value sources: subscribe checks the observer and hands it to the
 * subclass's subscribeActual, which signals onSubscribe and then onSuccess or onError.
 */
public abstract class Observable6<T> implements EventSource3<T> {

    @Override
    public final void subscribe(SingleResultObserver<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        subscribeActual(observer);
    }

    public abstract void subscribeActual(SingleResultObserver<? super T> observer);
}
