/*
 * Maps the single value from the source to a java.util.stream.Stream and re-emits that stream's
 * items. subscribeActual wraps the downstream in FlatMapStreamObserver. That observer emits only
 * as items are requested, under a work-in-progress counter inherited from AtomicInteger.
 * FlatMapObserver emits the whole stream in one pass to an observer that has no request mechanism.
 * In both, failures from the mapper or the iterator go to onError, and the stream is closed once
 * emission finishes, fails or is stopped.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.BackpressureHelper;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

public final class FlatMapStreamObservable<T, R> extends Observable7<R> {

    public final Observable6<T> source;

    public final ThrowingFunction<? super T, ? extends Stream<? extends R>> mapper;

    public FlatMapStreamObservable(Observable6<T> source,
                                   ThrowingFunction<? super T, ? extends Stream<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(@NonNull StreamObserver<? super R> observer) {
        source.subscribe(new FlatMapStreamObserver<T, R>(observer, mapper));
    }

    /** Closes a mapped stream; a failure to close is only reported, the sequence has ended. */
    static void closeQuietly(Stream<?> stream) {
        try {
            stream.close();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Fatal errors are rethrown first; other errors go to the global RxJavaPlugins handler
            // instead of the downstream.
            io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(ex);
        }
    }

    /**
     * Receives the single source's value, maps it to a Stream and emits the stream's items to an
     * observer, then completes; disposing stops the emission and the source.
     */
    public static final class FlatMapObserver<T, R> implements SingleResultObserver<T>, Disposable {

        public final ReactiveObserver<? super R> downstream;

        public final ThrowingFunction<? super T, ? extends Stream<? extends R>> mapper;

        public Disposable upstream;

        public volatile boolean disposed;

        public FlatMapObserver(ReactiveObserver<? super R> downstream,
                               ThrowingFunction<? super T, ? extends Stream<? extends R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            if (DisposableSentinel.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(@NonNull T t) {
            Stream<? extends R> stream;
            Iterator<? extends R> it;
            try {
                // A failure here ends the sequence with onError before any item is sent.
                stream = java.util.Objects.requireNonNull(mapper.apply(t), "The mapper returned a null Stream");
                it = stream.iterator();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            try {
                // disposed is checked again after each fetched item, so a dispose from another
                // thread during next() stops emission before the item reaches onNext.
                while (!disposed && it.hasNext()) {
                    R item = java.util.Objects.requireNonNull(it.next(), "The Stream returned a null item");
                    if (disposed) {
                        break;
                    }
                    downstream.onNext(item);
                }
                // No completion after a dispose; an error raised after a dispose is also dropped.
                if (!disposed) {
                    downstream.onComplete();
                }
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (!disposed) {
                    downstream.onError(ex);
                }
            }
            // Reached after completion, error or dispose, so the stream is closed in each of those
            // cases.
            closeQuietly(stream);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            disposed = true;
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    /**
     * Receives the single source's value, maps it to a Stream and emits the stream's items to a
     * subscriber as it requests them, then completes; cancelling stops the emission and the source.
     */
    public static final class FlatMapStreamObserver<T, R> extends AtomicInteger
            implements SingleResultObserver<T>, Subscription {

        private static final long serialVersionUID = -2839311214525628364L;

        public final StreamObserver<? super R> downstream;

        public final ThrowingFunction<? super T, ? extends Stream<? extends R>> mapper;

        /**
         * Outstanding demand from request(n); drain lowers it by the number of items emitted.
         */
        public final AtomicLong requested = new AtomicLong();

        public Disposable upstream;

        /**
         * Set only when the stream has at least one item. Null means there is nothing to emit yet
         * or the state has been cleared. It is volatile because drain may run on whichever thread
         * calls request.
         */
        public volatile Iterator<? extends R> iterator;

        public Stream<? extends R> stream;

        public volatile boolean cancelled;

        public FlatMapStreamObserver(StreamObserver<? super R> downstream,
                                     ThrowingFunction<? super T, ? extends Stream<? extends R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            if (DisposableSentinel.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(@NonNull T t) {
            try {
                stream = java.util.Objects.requireNonNull(mapper.apply(t), "The mapper returned a null Stream");
                Iterator<? extends R> it = stream.iterator();
                // An empty stream completes at once, without waiting for any request.
                if (!it.hasNext()) {
                    downstream.onComplete();
                    closeQuietly(stream);
                    return;
                }
                // Published before drain, so a request arriving on another thread can also start
                // emitting.
                iterator = it;
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                // Closes the stream if the mapper returned one before the failure.
                clear();
                return;
            }
            drain();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // Demand accumulates and is capped at Long.MAX_VALUE; drain then emits against the
                // total.
                BackpressureHelper.add(requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            upstream.dispose();
            // Clears here only if no drain is running. Otherwise the increment makes the running
            // drain loop again, see cancelled and clear the stream itself.
            if (getAndIncrement() == 0) {
                clear();
            }
        }

        void clear() {
            iterator = null;
            Stream<? extends R> s = stream;
            stream = null;
            if (s != null) {
                closeQuietly(s);
            }
        }

        /** Emits as many items as requested, from one thread at a time. */
        void drain() {
            // Only the caller that moves the counter up from 0 runs the loop. Other callers just
            // increment it, and the loop repeats until no calls were missed, so their requests or
            // cancellation are seen.
            if (getAndIncrement() != 0) {
                return;
            }
            int missed = 1;
            for (;;) {
                if (cancelled) {
                    clear();
                } else {
                    Iterator<? extends R> it = iterator;
                    if (it != null) {
                        // Emits up to the demand read at this point. For example, a demand of 3
                        // with 5 items emits 3, subtracts 3 and waits for the next request.
                        long r = requested.get();
                        long e = 0L;
                        while (e != r) {
                            if (cancelled) {
                                clear();
                                return;
                            }
                            R item;
                            boolean more;
                            try {
                                item = java.util.Objects.requireNonNull(it.next(), "The Stream returned a null item");
                                downstream.onNext(item);
                                if (cancelled) {
                                    clear();
                                    return;
                                }
                                // hasNext is checked right after each item, so the last item is
                                // followed by onComplete at once, without waiting for more demand.
                                more = it.hasNext();
                            } catch (Throwable ex) {
                                Exceptions.throwIfFatal(ex);
                                downstream.onError(ex);
                                // Marking the observer cancelled after a terminal signal means
                                // later request or cancel calls only clear state.
                                cancelled = true;
                                clear();
                                return;
                            }
                            e++;
                            if (!more) {
                                downstream.onComplete();
                                cancelled = true;
                                clear();
                                return;
                            }
                        }
                        if (e != 0L) {
                            BackpressureHelper.produced(requested, e);
                        }
                    }
                }
                // Subtracts the calls handled so far. A non-zero result means a request or cancel
                // arrived in the meantime, so the loop runs again with fresh demand.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }
    }
}
