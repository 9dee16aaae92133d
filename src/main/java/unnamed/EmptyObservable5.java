package unnamed;

/**
 * A constant source that hands subscribers an empty subscription and never emits.
 */
final public class EmptyObservable5 extends Observable7<Object> {

    public static final Observable7<Object> EMPTY = new EmptyObservable5();

    @Override
    public void subscribeActual(StreamObserver<? super Object> s) {
        // Only onSubscribe is called; no item, completion or error ever follows.
        s.onSubscribe(EmptySubscribers.INSTANCE);
    }
}
