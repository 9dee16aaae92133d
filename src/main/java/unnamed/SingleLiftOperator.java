package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.core.SingleObserver;

/**
 * Wraps a {@link SingleObserver} with another {@code SingleObserver} instance while
 * subscribing to a {@link SingleSource} instance.
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
public final class SingleLiftOperator<T, R> extends AbstractSingle<R> {

    public final SingleSource<T> source;

    public final ObserverOperator<? extends R, ? super T> operator;

    public SingleLiftOperator(SingleSource<T> source, ObserverOperator< ? extends R, ? super T> operator) {
        this.source = source;
        this.operator = operator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void subscribeActual(final SingleObserver<? super R> t) {
        SingleObserver<? super T> upstream;
        try {
            // The operator may not return null; a null becomes an error for t.
            upstream = Objects.requireNonNull(operator.apply(t), "The onLift returned a null SingleObserver");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // On any failure the error goes to t through EmptyDisposable and the source is never
            // subscribed. Fatal errors are rethrown instead.
            EmptyDisposable.error(ex, t);
            return;
        }

        source.subscribe(upstream);
    }
}
