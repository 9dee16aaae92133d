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
    /**
     * The drain loop of the buffer subscribers (BufferedSubscriber): hands the queued values on as
     * far as downstream requested, fails with MissingBackpressureException when a value waits
     * without a request, and ends the flow like drainLoop once done or cancelled.
     */
    public static <T, U> void drainMaxLoop(NullablePollable<T> queue, StreamObserver<? super U> downstream,
            boolean delayError, Disposable disposable, BufferedSubscriber<?, T, U> drain) {
        int missed = 1;
        for (;;) {
            for (;;) {
                boolean done = drain.done();
                T value = queue.poll();
                boolean empty = value == null;
                if (drain.cancelled()) {
                    queue.clear();
                    disposable.dispose();
                    return;
                }
                if (done) {
                    Throwable error = drain.error();
                    if (error != null && !delayError) {
                        queue.clear();
                    }
                    if (empty || (error != null && !delayError)) {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        if (error != null) {
                            downstream.onError(error);
                        } else {
                            downstream.onComplete();
                        }
                        return;
                    }
                }
                if (empty) {
                    break;
                }
                long r = drain.requested();
                if (r == 0L) {
                    queue.clear();
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    downstream.onError(new io.reactivex.rxjava3.exceptions.MissingBackpressureException(
                            "Could not emit value due to lack of requests."));
                    return;
                }
                if (drain.accept(downstream, value) && r != Long.MAX_VALUE) {
                    drain.produced(1);
                }
            }
            missed = drain.leave(-missed);
            if (missed == 0) {
                return;
            }
        }
    }
}
