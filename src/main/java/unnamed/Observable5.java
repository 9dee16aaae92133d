package unnamed;

import java.util.Objects;

/**
 * Base of the completion-only sources: subscribe checks the observer and hands it to the
 * subclass's subscribeActual, which signals onSubscribe and then completion or an error.
 */
public abstract class Observable5 implements SourceSubscriber {

    @Override
    public final void subscribe(RxObserverCallback observer) {
        Objects.requireNonNull(observer, "observer is null");
        subscribeActual(observer);
    }

    public abstract void subscribeActual(RxObserverCallback observer);
}
