package unnamed;

import io.reactivex.rxjava3.exceptions.MissingBackpressureException;
import io.reactivex.rxjava3.internal.util.BackpressureHelper;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the subscribers that hand whole buffers (U) downstream as it requests: one thread at a
 * time emits (the work counter), the others queue their buffer for it; DrainHelper.drainMaxLoop
 * drains the queue and ends the flow once done.
 *
 * @param <T> the upstream item type
 * @param <U> the queued value type
 * @param <V> the downstream item type
 */
public abstract class BufferedSubscriber<T, U, V> implements StreamObserver<T> {
    public final StreamObserver<? super V> downstream;

    public final NullablePollable<U> queue;

    public volatile boolean cancelled;

    public volatile boolean done;

    public Throwable error;

    private final AtomicInteger wip = new AtomicInteger();

    private final AtomicLong requested = new AtomicLong();

    public BufferedSubscriber(StreamObserver<? super V> downstream, NullablePollable<U> queue) {
        this.downstream = downstream;
        this.queue = queue;
    }

    public final boolean cancelled() {
        return cancelled;
    }

    public final boolean done() {
        return done;
    }

    public final Throwable error() {
        return error;
    }

    /** @return true for the thread that is to drain (the work counter was 0) */
    public final boolean enter() {
        return wip.getAndIncrement() == 0;
    }

    /** @return the work left after adding m (a negative m: the work done) */
    public final int leave(int m) {
        return wip.addAndGet(m);
    }

    public final long requested() {
        return requested.get();
    }

    public final long produced(long n) {
        return requested.addAndGet(-n);
    }

    /** Adds n to what downstream requested (capped at Long.MAX_VALUE). */
    public final void requested(long n) {
        if (SubscriptionStates.validate(n)) {
            BackpressureHelper.add(requested, n);
        }
    }

    /**
     * Hands v to a; true when it counts as one item emitted.
     */
    public boolean accept(StreamObserver<? super V> a, U v) {
        return false;
    }

    /**
     * Emits value now when no other thread emits, nothing waits before it and downstream has
     * requested; else queues it behind the others. Without a request the flow fails with
     * MissingBackpressureException and dispose is disposed.
     */
    protected final void emitBuffer(U value, boolean delayError, Disposable dispose) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            if (queue.isEmpty()) {
                long r = requested.get();
                if (r == 0L) {
                    cancelled = true;
                    dispose.dispose();
                    downstream.onError(new MissingBackpressureException("Could not emit buffer due to lack of requests"));
                    return;
                }
                if (accept(downstream, value) && r != Long.MAX_VALUE) {
                    produced(1);
                }
                if (leave(-1) == 0) {
                    return;
                }
            } else {
                queue.offer(value);
            }
        } else {
            queue.offer(value);
            if (!enter()) {
                return;
            }
        }
        DrainHelper.drainMaxLoop(queue, downstream, delayError, dispose, this);
    }
}
