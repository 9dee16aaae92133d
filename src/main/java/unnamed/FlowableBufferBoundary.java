/*
 * Collects source items into buffers from a supplier and emits the current buffer downstream
 * whenever the boundary source signals, putting a fresh buffer in its place. BufferSubscriber
 * subscribes to the source, requests every item, and owns the current buffer under its own lock.
 * BoundarySubscriber forwards each boundary item to next(), and the boundary's error or completion
 * to the parent, so either source ending ends the output. On completion the last buffer is queued
 * and drained; cancelling disposes the boundary and cancels the source.
 */
package unnamed;

import java.util.Collection;
import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Buffers values into custom collections which are emitted when
 * the boundary source emits an item.
 *
 * @param <T> the source value type
 * @param <U> the boundary consumed type (ignored)
 * @param <C> the buffer collection type
 */
public final class FlowableBufferBoundary<T, U, C extends Collection<? super T>> extends AbstractSourceObservable<T, C> {

    public final EventSourceLite<U> boundary;

    public final Supplier<C> bufferSupplier;

    public FlowableBufferBoundary(Observable7<T> source, EventSourceLite<U> boundary, Supplier<C> bufferSupplier) {
        super(source);
        this.boundary = boundary;
        this.bufferSupplier = bufferSupplier;
    }

    @Override
    public void subscribeActual(StreamObserver<? super C> observer) {
        // Downstream is reached from both the source callbacks and the boundary callbacks, so it
        // is wrapped in the serializing subscriber.
        source.subscribe(new BufferSubscriber<T, C, U>(new SerializedSubscriber<C>(observer), bufferSupplier, boundary));
    }

    public static final class BufferSubscriber<T, C extends Collection<? super T>, U>
    extends BufferedSubscriber<T, C, C>
    implements SubscribeObserver<T>, Subscription, Disposable {

        public final Supplier<C> bufferSupplier;
        public final EventSourceLite<U> boundary;

        public Subscription upstream;

        public Disposable boundaryUpstream;

        /**
         * Current buffer, read and replaced only inside synchronized(this); null after completion,
         * and items arriving then are dropped.
         */
        public C buffer;

        public BufferSubscriber(StreamObserver<? super C> actual, Supplier<C> bufferSupplier, EventSourceLite<U> boundary) {
            super(actual, new SpscLinkedArrayQueue<>());
            this.bufferSupplier = bufferSupplier;
            this.boundary = boundary;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Only a valid first subscription continues past this check.
            if (SubscriptionStates.validate(this.upstream, s)) {
                this.upstream = s;

                C b;

                try {
                    // If the supplier fails or returns null, the source is cancelled and the error
                    // goes downstream before any boundary subscription exists.
                    b = Objects.requireNonNull(bufferSupplier.get(), "The buffer supplied is null");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    cancelled = true;
                    s.cancel();
                    SubscriptionStates.error(ex, downstream);
                    return;
                }

                buffer = b;

                BoundarySubscriber<T, C, U> bs = new BoundarySubscriber<>(this);
                boundaryUpstream = bs;

                // Downstream is told first, so it can cancel here; the cancelled check then stops
                // the request and the boundary subscription.
                downstream.onSubscribe(this);

                if (!cancelled) {
                    // The source is unbounded; downstream demand applies to emitted buffers,
                    // tracked through requested(n).
                    s.request(Long.MAX_VALUE);

                    // The boundary is subscribed last, after the buffer exists, so an early
                    // boundary signal always finds a buffer to emit.
                    boundary.subscribe(bs);
                }
            }
        }

        @Override
        public void onNext(T t) {
            synchronized (this) {
                C b = buffer;
                if (b != null) {
                    b.add(t);
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            cancel();
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            C b;
            // Taking the buffer and clearing it under the lock means a second completion, from the
            // source or the boundary, returns early, and a concurrent next() finds null and emits
            // nothing.
            synchronized (this) {
                b = buffer;
                if (b == null) {
                    return;
                }
                buffer = null;
            }
            queue.offer(b);
            done = true;
            if (enter()) {
                DrainHelper.drainMaxLoop(queue, downstream, false, this, this);
            }
        }

        @Override
        public boolean accept(StreamObserver<? super C> a, C v) {
            downstream.onNext(v);
            return true;
        }

        @Override
        public void request(long n) {
            requested(n);
        }

        @Override
        public void cancel() {
            // The cancelled flag makes repeat calls do nothing; the queue is cleared only when
            // this call wins entry to the drain.
            if (!cancelled) {
                cancelled = true;
                boundaryUpstream.dispose();
                upstream.cancel();

                if (enter()) {
                    queue.clear();
                }
            }
        }

        @Override
        public void dispose() {
            cancel();
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        /**
         * The new buffer is made outside the lock; if the current one is already null after
         * completion, the new buffer is discarded. The full buffer is emitted after the lock is
         * released.
         */
        public void next() {

            C next;

            try {
                next = Objects.requireNonNull(bufferSupplier.get(), "The buffer supplied is null");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                cancel();
                downstream.onError(ex);
                return;
            }

            C b;

            synchronized (this) {
                b = buffer;
                if (b == null) {
                    return;
                }
                buffer = next;
            }

            emitBuffer(b, false, this);
        }
    }

    /**
     * Turns boundary signals into calls on the parent: each item cuts a buffer, and an error or
     * completion ends the whole operator.
     */
    public static final class BoundarySubscriber<T, C extends Collection<? super T>, U> extends DisposableBoundaryObserver<U> {
        public final BufferSubscriber<T, C, U> parent;

        public BoundarySubscriber(BufferSubscriber<T, C, U> parent) {
            this.parent = parent;
        }

        @Override
        public void onNext(U t) {
            parent.next();
        }

        @Override
        public void onError(Throwable t) {
            parent.onError(t);
        }

        @Override
        public void onComplete() {
            parent.onComplete();
        }
    }
}
