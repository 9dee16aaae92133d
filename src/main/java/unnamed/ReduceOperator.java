/*
 * Folds each value from the source into one held value with the reducer, then calls the inherited
 * drain so the downstream can receive it; the held slot, upstream and downstream come from
 * AbstractSubscriber.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Combines pending values with the reducer, keeping a single value until it is drained.
 *
 * @param <T> the element type
 */
public final class ReduceOperator<T> extends AbstractSourceObservable<T, T> {

    public final ThrowingBiFunction<T, T, T> reducer;

    public ReduceOperator(@NonNull Observable7<T> source, @NonNull ThrowingBiFunction<T, T, T> reducer) {
        super(source);
        this.reducer = reducer;
    }

    @Override
    public void subscribeActual(@NonNull StreamObserver<? super T> observer) {
        source.subscribe(new ReduceSubscriber<>(observer, reducer));
    }

    public static final class ReduceSubscriber<T> extends AbstractSubscriber<T, T> {

        public static final long serialVersionUID = 821363947659780367L;

        public final ThrowingBiFunction<T, T, T> reducer;

        public ReduceSubscriber(@NonNull StreamObserver<? super T> downstream, @NonNull ThrowingBiFunction<T, T, T> reducer) {
            super(downstream);
            this.reducer = reducer;
        }

        @Override
        public void onNext(T t) {
            T v = current.get();
            if (v != null) {
                // A held value is taken out with getAndSet(null); if the slot was emptied between
                // the read and this call, v becomes null and t is stored as is.
                v = current.getAndSet(null);
            }
            if (v == null) {
                current.lazySet(t);
            } else {
                try {
                    // A null reducer result becomes a NullPointerException and is handled like any
                    // other reducer failure.
                    current.lazySet(Objects.requireNonNull(reducer.apply(v, t), "The reducer returned a null value"));
                } catch (Throwable ex) {
                    // Fatal errors are rethrown; others cancel upstream and signal onError, and
                    // the return skips drain.
                    Exceptions.throwIfFatal(ex);
                    upstream.cancel();
                    onError(ex);
                    return;
                }
            }
            drain();
        }
    }
}
