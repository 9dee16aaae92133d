package unnamed;

import io.reactivex.rxjava3.core.Notification;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * The base of the flows whose subscribers take a Subscription (StreamObserver): subscribe hands
 * each subscriber to the operator's subscribeActual.
 *
 * @param <T> the item type
 */
public abstract class Observable7<T> implements EventSourceLite<T> {

    /**
     * An Observable7 stays itself; any other source is wrapped so that each subscriber subscribes
     * to it on its own.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable7<T> fromPublisher(EventSourceLite<? extends T> source) {
        Objects.requireNonNull(source, "source is null");
        if (source instanceof Observable7) {
            return (Observable7<T>) source;
        }
        return new PublisherObservable<T>(source);
    }

    /** Each event of this flow, completion and error included, as a Notification item. */
    public final Observable7<Notification<T>> materialize() {
        return new MaterializeOperator<T>(this);
    }

    @Override
    public final void subscribe(StreamObserver<? super T> subscriber) {
        subscribeChecked(subscriber, "subscriber is null", this::subscribeActual);
    }

    /**
     * The subscribe of this base and of Observable2 and Observable4: hands the (non-null) observer
     * to the operator's subscribeActual.
     */
    static <O> void subscribeChecked(O observer, String nullMessage, Consumer<O> subscribeActual) {
        Objects.requireNonNull(observer, nullMessage);
        try {
            subscribeActual.accept(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            // An operator that throws instead of signalling: the error can no longer reach the
            // subscriber in order, so it goes to the global handler.
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    protected abstract void subscribeActual(StreamObserver<? super T> subscriber);
}
