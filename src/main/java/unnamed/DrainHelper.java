package unnamed;

/**
 * The drain loop of the queue-draining observers (QueueDrainObserver): hands the queued values to
 * the observer until the queue is empty, then ends it with the error or completion once the
 * source is done, or clears everything once cancelled.
 */
public final class DrainHelper {

    private DrainHelper() {
    }

    public static <T, U> void drainLoop(NullablePollable<T> queue, ReactiveObserver<? super U> observer,
            boolean delayError, Disposable disposable, QueueDrain<T, U> drain) {
        int missed = 1;
        for (;;) {
            if (checkTerminated(drain.done(), queue.isEmpty(), observer, delayError, queue, disposable, drain)) {
                return;
            }
            for (;;) {
                boolean done = drain.done();
                T value = queue.poll();
                boolean empty = value == null;
                if (checkTerminated(done, empty, observer, delayError, queue, disposable, drain)) {
                    return;
                }
                if (empty) {
                    break;
                }
                drain.accept(observer, value);
            }
            missed = drain.leave(-missed);
            if (missed == 0) {
                return;
            }
        }
    }

    /**
     * True once the loop has to stop: cancelled (the queue is cleared), or done with an error
     * (at once, unless errors wait for the queue to empty) or with an empty queue.
     */
    static <T, U> boolean checkTerminated(boolean done, boolean empty, ReactiveObserver<?> observer,
            boolean delayError, NullablePollable<?> queue, Disposable disposable, QueueDrain<T, U> drain) {
        if (drain.cancelled()) {
            queue.clear();
            disposable.dispose();
            return true;
        }
        if (!done) {
            return false;
        }
        Throwable error = drain.error();
        if (delayError) {
            if (!empty) {
                return false;
            }
        } else if (error != null) {
            queue.clear();
        } else if (!empty) {
            return false;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        if (error != null) {
            observer.onError(error);
        } else {
            observer.onComplete();
        }
        return true;
    }
}
