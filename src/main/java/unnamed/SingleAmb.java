/*
 * Races single-value sources and forwards only the first terminal signal, success or error, to the
 * downstream observer, then disposes the other subscriptions. Sources come from the array, or,
 * when it is null, are copied from the iterable into a growing array. Every per-source observer
 * shares one CompositeDisposable2 and one AtomicBoolean. The first observer to flip the flag wins.
 * Later errors go to RxJavaPlugins.onError, and later successes are dropped.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SingleAmb<T> extends Observable6<T> {
    public final EventSource3<? extends T>[] sources;
    public final Iterable<? extends EventSource3<? extends T>> sourcesIterable;

    public SingleAmb(EventSource3<? extends T>[] sources, Iterable<? extends EventSource3<? extends T>> sourcesIterable) {
        this.sources = sources;
        this.sourcesIterable = sourcesIterable;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super T> s) {
        EventSource3<? extends T>[] sources = this.sources;
        int count;
        if (sources == null) {
            // Starts with eight slots; count tracks how many are filled and bounds the subscribe
            // loop below.
            sources = new EventSource3[8];

            try {
                count = 0;

                // A null element stops everything with an error before any source is subscribed.
                for (Iterator iterator = this.sourcesIterable.iterator(); iterator.hasNext(); ++count) {
                    EventSource3<? extends T> element = (EventSource3) iterator.next();
                    if (element == null) {
                        DisposableSentinel.error(new NullPointerException("One of the sources is null"), s);
                        return;
                    }

                    // Grows the array by a quarter when full: 8 slots become 10, then 12, then 15.
                    if (count == sources.length) {
                        EventSource3<? extends T>[] b = new EventSource3[count + (count >> 2)];
                        System.arraycopy(sources, 0, b, 0, count);
                        sources = b;
                    }

                    sources[count] = element;
                }
            } catch (Throwable e) {
                // Fatal errors are rethrown; any other failure from iterating goes to the
                // downstream as an error.
                Exceptions.throwIfFatal(e);
                DisposableSentinel.error(e, s);
                return;
            }
        } else {
            count = sources.length;
        }

        AtomicBoolean winner = new AtomicBoolean();
        CompositeDisposable2 set = new CompositeDisposable2();
        // The downstream gets the shared set before any source is subscribed, so its disposal, or
        // an early winner, can stop the loop below.
        s.onSubscribe(set);

        for (int i = 0; i < count; ++i) {
            EventSource3<? extends T> s1 = sources[i];
            // Stops subscribing further sources once the set is disposed, for example after an
            // earlier source finished synchronously and won.
            if (set.isDisposed()) {
                return;
            }

            // A null array entry disposes the sources already subscribed. Its error reaches the
            // downstream only if no source has won yet; otherwise it goes to the global handler.
            if (s1 == null) {
                set.dispose();
                NullPointerException npe = new NullPointerException("One of the sources is null");
                if (winner.compareAndSet(false, true)) {
                    s.onError(npe);
                } else {
                    RxJavaPlugins.onError(npe);
                }

                return;
            }

            s1.subscribe(new AmbSingleObserver<>(s, set, winner));
        }
    }

    /**
     * One observer per source; all of them race on the shared winner flag.
     */
    public static final class AmbSingleObserver<T> implements SingleResultObserver<T> {
        public final SingleResultObserver<? super T> downstream;
        public final CompositeDisposable2 set;
        public final AtomicBoolean winner;
        public Disposable disposable;

        public AmbSingleObserver(SingleResultObserver<? super T> observer, CompositeDisposable2 set, AtomicBoolean winner) {
            this.downstream = observer;
            this.set = set;
            this.winner = winner;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The source's own disposable is kept so that a winning observer can take it out of
            // the set.
            this.disposable = disposable;
            this.set.add(disposable);
        }

        @Override
        public void onSuccess(T value) {
            if (this.winner.compareAndSet(false, true)) {
                // The winner removes its own entry before disposing the set, so the dispose is
                // aimed at the other sources.
                this.set.delete(this.disposable);
                this.set.dispose();
                this.downstream.onSuccess(value);
            }

        }

        @Override
        public void onError(Throwable e) {
            // Only the first terminal signal reaches downstream; an error arriving after a winner
            // goes to the global handler rather than being lost silently.
            if (this.winner.compareAndSet(false, true)) {
                this.set.delete(this.disposable);
                this.set.dispose();
                this.downstream.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }

        }
    }
}
