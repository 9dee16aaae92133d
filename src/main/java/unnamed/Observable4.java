package unnamed;

/**
 * The base of the sources of any number of items (ReactiveObserver: items, then completion or
 * an error): subscribe hands each observer to the operator's subscribeActual.
 *
 * @param <T> the item type
 */
public abstract class Observable4<T> implements OnSubscribeSource<T> {

    @Override
    public final void subscribe(ReactiveObserver<? super T> observer) {
        Observable7.subscribeChecked(observer, "observer is null", this::subscribeActual);
    }

    protected abstract void subscribeActual(ReactiveObserver<? super T> observer);
}
