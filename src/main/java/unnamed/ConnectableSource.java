package unnamed;

/**
 * A flow that subscribers join first and that starts emitting once connected; connect hands the
 * disposable of the connection to the given consumer.
 *
 * @param <T> the item type
 */
public abstract class ConnectableSource<T> extends Observable7<T> {

    public abstract void connect(ThrowingConsumer<? super Disposable> connection);
}
