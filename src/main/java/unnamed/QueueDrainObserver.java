/*
 * Base observer that hands values from several threads to actual one at a time, using the counter
 * field and a queue. offerAndDrain and offerAndDrainIfEmpty either deliver directly through accept
 * or queue the value. Whichever thread ends up owning the counter runs DrainHelper.drainLoop.
 * cancelled, done, error, enter and leave expose the shared state to that loop, which reads
 * cancelRequested, finished and errorValue through them.
 */
package unnamed;

/**
 * Serializes delivery to actual through the work counter (counter): the thread that moves it from 0 emits, while
 * others enqueue and increment it so the active thread drains their values.
 */
public abstract class QueueDrainObserver<T, U, V> extends StatsCounters implements ReactiveObserver<T>, QueueDrain<U, V> {
    public final ReactiveObserver<? super V> actual;

    public final NullablePollable<U> queue;

    public volatile boolean cancelRequested;

    public volatile boolean finished;

    public Throwable errorValue;

    public QueueDrainObserver(ReactiveObserver<? super V> localObserver, NullablePollable<U> nullablePollable) {
        this.actual = localObserver;
        this.queue = nullablePollable;
    }

    public final void offerAndDrain(U what, boolean isError, Disposable disposable) {
        ReactiveObserver<? super V> localObserver = actual;
        NullablePollable<U> localQ = queue;

        // Winning the 0-to-1 compare-and-set lets this thread call accept directly. If leave(-1)
        // then returns 0, no other thread queued work in the meantime, so the method returns
        // without draining.
        if (counter.get() == 0 && counter.compareAndSet(0, 1)) {
            accept(localObserver, what);
            if (leave(-1) == 0) {
                return;
            }
        } else {
            // Losing threads queue the value. Only the one whose enter() saw 0 goes on to drain;
            // the rest leave their value to the active thread.
            localQ.offer(what);
            if (!enter()) {
                return;
            }
        }
        DrainHelper.drainLoop(localQ, localObserver, isError, disposable, this);
    }

    public final void offerAndDrainIfEmpty(U what, boolean isError, Disposable dispose) {
        ReactiveObserver<? super V> localObserver = actual;
        NullablePollable<U> localQ = queue;

        if (counter.get() == 0 && counter.compareAndSet(0, 1)) {
            // Even when this thread owns the counter, a non-empty queue means earlier values are
            // still waiting. The new value is queued behind them so it cannot overtake them, and
            // this thread then drains.
            if (localQ.isEmpty()) {
                accept(localObserver, what);
                if (leave(-1) == 0) {
                    return;
                }
            } else {
                // fall through to queue another
                localQ.offer(what);
            }
        } else {
            localQ.offer(what);
            if (!enter()) {
                return;
            }
        }
        DrainHelper.drainLoop(localQ, localObserver, isError, dispose, this);
    }

    @Override
    public final boolean cancelled() {
        return cancelRequested;
    }

    @Override
    public final boolean done() {
        return finished;
    }

    @Override
    public final boolean enter() {
        return counter.getAndIncrement() == 0;
    }

    @Override
    public final Throwable error() {
        return errorValue;
    }

    @Override
    public final int leave(int leaveValue) {
        return counter.addAndGet(leaveValue);
    }

    /**
     * Empty by default, so every value delivered here is dropped unless a subclass overrides it.
     */
    @Override
    public void accept(ReactiveObserver<? super V> object, U value) {

    }
}
