package unnamed;

/**
 * Common state and callbacks of queue-drain based operators.
 *
 * @param <T> the common base type of the upstream
 * @param <U> the result type of the operator
 */
public interface QueueDrain<T, U> {

    /**
     * State read by the drain loop; accept hands one upstream value to the observer.
     */
    boolean cancelled();
    boolean done();
    Throwable error();

    boolean enter();
    int leave(int m);
    void accept(ReactiveObserver<? super U> s, T v);
}
