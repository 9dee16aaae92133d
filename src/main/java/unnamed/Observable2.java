package unnamed;

/**
 * The base of the sources of at most one value (ResultObserver: a value, completion or an error):
 * subscribe hands each observer to the operator's subscribeActual.
 *
 * @param <T> the value type
 */
public abstract class Observable2<T> implements EmitterSource<T> {

    @Override
    public final void subscribe(ResultObserver<? super T> observer) {
        Observable7.subscribeChecked(observer, "observer is null", this::subscribeActual);
    }

    protected abstract void subscribeActual(ResultObserver<? super T> observer);
}
