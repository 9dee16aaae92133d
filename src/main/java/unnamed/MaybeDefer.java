/*
 * Defers choosing the source until subscription. Each subscriber triggers a fresh supplier call,
 * and the resulting source is then subscribed with that same observer.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class MaybeDefer<T> extends Observable2<T> {
    public final Supplier<? extends EmitterSource<? extends T>> maybeSupplier;

    public MaybeDefer(Supplier<? extends EmitterSource<? extends T>> supplier) {
        this.maybeSupplier = supplier;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        EmitterSource emitterSource;
        try {
            emitterSource = Objects.requireNonNull(this.maybeSupplier.get(), "The maybeSupplier returned a null MaybeSource");
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            DisposableSentinel.error(th, observer);
            return;
        }
        emitterSource.subscribe(observer);
    }
}
