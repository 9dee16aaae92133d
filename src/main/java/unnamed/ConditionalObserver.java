package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * A {@link SubscribeObserver} whose {@link #tryOnNext(Object)} reports whether the value was consumed.
 *
 * @param <T> the value type
 */
public interface ConditionalObserver<T> extends SubscribeObserver<T> {

    /**
     * Tries to emit the item and returns true if the element was accepted by the downstream.
     *
     * @param t the item to emit
     * @return true if the item was emitted to the downstream, false if the downstream consumer ignored the element.
     */
    public boolean tryOnNext(@NonNull T t);
}
