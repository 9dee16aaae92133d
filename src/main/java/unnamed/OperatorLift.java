/*
 * Subscribes source through an observer that onLift builds from the downstream observer, reporting
 * failures from lifting or subscribing instead of throwing them.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class OperatorLift extends Observable5 {

    public final SourceSubscriber source;
    public final LiftFunction onLift;

    public OperatorLift(SourceSubscriber source, LiftFunction onLift) {
        super();
        this.source = source;
        this.onLift = onLift;
    }

    @Override
    public void subscribeActual(RxObserverCallback observer) {
        try {
            RxObserverCallback st = onLift.apply(observer);
            source.subscribe(st);
        } catch (NullPointerException e) { // NOPMD
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }
}
