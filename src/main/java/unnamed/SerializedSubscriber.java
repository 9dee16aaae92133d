package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.util.NotificationLite;
import io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList;

/**
 * Serializes the events sent to the downstream subscriber.
 * @param <T> the value type
 */
public final class SerializedSubscriber<T> implements StreamObserver<T>, Subscription {
    /**
     * emitting and queue are only touched under this object's lock. done is volatile so the checks
     * made outside the lock see a terminal state.
     */
    public final StreamObserver<? super T> downstream;
    public final boolean delayError;

    public static final int INITIAL_CAPACITY = 4;

    public Subscription upstream;

    public boolean emitting;
    public AppendOnlyLinkedArrayList<Object> queue;
    public volatile boolean done;

    /**
     * Construct a SerializedSubscriber by wrapping the given actual Subscriber.
     * @param actual the actual Subscriber to wrap, not null (not verified)
     */
    public SerializedSubscriber(StreamObserver<? super T> actual) {
        this(actual, false);
    }

    /**
     * Construct a SerializedSubscriber by wrapping the given actual Subscriber and
     * optionally delaying the errors till all regular values have been emitted
     * from the internal buffer.
     * @param actual the actual Subscriber to wrap, not null (not verified)
     * @param delayError if true, errors arriving through the various onXXX methods
     * are queued after the buffered values instead of ahead of them.
     */
    public SerializedSubscriber(@NonNull StreamObserver<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(@NonNull Subscription subscription) {
        if (SubscriptionStates.validate(this.upstream, subscription)) {
            this.upstream = subscription;

            // Downstream receives this wrapper, so its request and cancel calls pass through to
            // upstream.
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        if (done) {
            return;
        }
        // A null value cancels upstream and becomes an error instead of being delivered.
        if (t == null) {
            upstream.cancel();
            onError(ExceptionHelper.createNullPointerException("onNext called with a null value."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // Another thread is currently delivering. The event is queued, and that thread sends
            // it in drainQueue, so downstream is never called concurrently.
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(INITIAL_CAPACITY);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        downstream.onNext(t);
        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        // An error arriving after a terminal event goes to the global RxJavaPlugins handler
        // instead of being dropped.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else
            if (emitting) {
                done = true;
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(INITIAL_CAPACITY);
                    queue = q;
                }
                Object error = NotificationLite.error(t);
                if (delayError) {
                    q.add(error);
                } else {
                    // Without delayError, the error takes the queue's first slot so it is emitted
                    // ahead of the buffered values.
                    q.setFirst(error);
                }
                return;
            } else {
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(INITIAL_CAPACITY);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    // Emits the queued events until the queue is empty or a terminal event was delivered.
    public void drainQueue() {
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            // accept returns true once a terminal event is delivered. emitting then stays true, so
            // no later event reaches downstream.
            boolean[] terminated = {false};
            q.forEachWhile(event -> terminated[0] = deliver(event));
            if (terminated[0]) {
                return;
            }
        }
    }

    /** Hands one queued event downstream; true when it was the terminal one. */
    private boolean deliver(Object event) {
        if (NotificationLite.isComplete(event)) {
            downstream.onComplete();
            return true;
        }
        if (NotificationLite.isError(event)) {
            downstream.onError(NotificationLite.getError(event));
            return true;
        }
        downstream.onNext(NotificationLite.<T>getValue(event));
        return false;
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

}
