package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.Objects;

/**
 * The base of the sources of at most one value (ResultObserver: a value, completion or an error):
 * subscribe hands each observer to the operator's subscribeActual.
 *
 * @param <T> the value type
 */
public abstract class Observable2<T> implements EmitterSource<T> {

    @Override
    public final void subscribe(ResultObserver<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            // An operator that throws instead of signalling: the error goes to the global handler.
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    protected abstract void subscribeActual(ResultObserver<? super T> observer);
}
