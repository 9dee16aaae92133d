package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Wraps a {@link SingleResultObserver} with another {@code SingleResultObserver} instance while
 * subscribing to a {@link SingleSource} instance.
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
public final class SingleLiftOperator<T, R> extends Observable6<R> {

    public final EventSource3<T> source;

    public final ObserverOperator<? extends R, ? super T> operator;

    public SingleLiftOperator(EventSource3<T> source, ObserverOperator< ? extends R, ? super T> operator) {
        this.source = source;
        this.operator = operator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void subscribeActual(final SingleResultObserver<? super R> t) {
        SingleResultObserver<? super T> upstream;
        try {
            // The operator may not return null; a null becomes an error for t.
            upstream = Objects.requireNonNull(operator.apply(t), "The onLift returned a null SingleObserver");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // On any failure the error goes to t through DisposableSentinel and the source is never
            // subscribed. Fatal errors are rethrown instead.
            DisposableSentinel.error(ex, t);
            return;
        }

        source.subscribe(upstream);
    }
}
