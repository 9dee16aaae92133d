/*
 * Postpones choosing the source until subscription: each subscribe calls the supplier again and
 * subscribes the observer to the source it returns.
 */
package unnamed;

import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class CompletableDefer extends Observable5 {
    public final Supplier<? extends SourceSubscriber> completableSupplier;

    public CompletableDefer(Supplier<? extends SourceSubscriber> completableSupplier) {
        this.completableSupplier = completableSupplier;
    }

    @Override
    public void subscribeActual(final RxObserverCallback s) {
        SourceSubscriber next;
        try {
            next = Objects.requireNonNull(completableSupplier.get(),
                    "The completableSupplier returned a null CompletableSource");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            DisposableSentinel.error(ex, s);
            return;
        }
        next.subscribe(s);
    }
}
