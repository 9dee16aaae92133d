package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Lifts a custom MaybeOperator into the chain.
 *
 * @param <T> the source value type
 * @param <R> the result value type
 */
public final class MaybeLift<T, R> extends SourceOperator2<T, R> {
    public final Operator<? extends R, ? super T> operator;

    public MaybeLift(EmitterSource<T> source, Operator<? extends R, ? super T> operator) {
        super(source);
        this.operator = operator;
    }

    @Override
    public void subscribeActual(ResultObserver<? super R> observer) {
        ResultObserver wrapped;
        try {
            // A throwing or null-returning operator is reported to the original observer as an
            // error, and upstream is never subscribed.
            wrapped = Objects.requireNonNull(operator.apply(observer), "The operator returned a null MaybeObserver");
        } catch (Throwable ex) {
            // Fatal errors are rethrown instead of delivered.
            Exceptions.throwIfFatal(ex);
            DisposableSentinel.error(ex, observer);
            return;
        }

        upstream.subscribe(wrapped);
    }
}
