/*
 * Compares the single values of two sources. Each source reports to its own EqualObserver, which
 * stores its value in a shared two-slot array and bumps a shared counter. Whichever success brings
 * the counter to 2 emits the Objects.equals result.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;


/**
 * Emits whether both sources succeed with equal values.
 */
public final class SingleEquals<T> extends Observable6<Boolean> {
    public final EventSource3<? extends T> firstSource;

    public final EventSource3<? extends T> secondSource;

    public SingleEquals(EventSource3<? extends T> first, EventSource3<? extends T> second) {
        this.firstSource = first;
        this.secondSource = second;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super Boolean> singleResultObserver) {
        // count tallies successes. An error sets it to -1, after which a later success yields 0
        // and never reaches 2, so no result is emitted.
        AtomicInteger count = new AtomicInteger();
        Object[] values = {null, null};
        CompositeDisposable2 compositeDisposable = new CompositeDisposable2();
        // The same composite is handed downstream and collects both upstream disposables.
        singleResultObserver.onSubscribe(compositeDisposable);
        this.firstSource.subscribe(new EqualObserver<>(0, compositeDisposable, values, singleResultObserver, count));
        this.secondSource.subscribe(new EqualObserver<>(1, compositeDisposable, values, singleResultObserver, count));
    }

    public static class EqualObserver<T> implements SingleResultObserver<T> {
        public final int index;

        public final CompositeDisposable2 disposables;

        public final Object[] values;

        public final SingleResultObserver<? super Boolean> observer;

        public final AtomicInteger count;

        public EqualObserver(int index, CompositeDisposable2 disposables, Object[] values, SingleResultObserver<? super Boolean> observer, AtomicInteger count) {
            this.index = index;
            this.disposables = disposables;
            this.values = values;
            this.observer = observer;
            this.count = count;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.disposables.add(disposable);
        }

        @Override
        public void onSuccess(T t) {
            this.values[this.index] = t;
            if (this.count.incrementAndGet() == 2) {
                // Objects.equals treats two nulls as equal.
                this.observer.onSuccess(Objects.equals(this.values[0], this.values[1]));
            }
        }

        @Override
        public void onError(Throwable e) {
            // only the first error reaches the downstream observer
            int previousCount = this.count.getAndSet(-1);
            // A count of 0 or 1 means no error has arrived and no result has been emitted. A count
            // of -1 (an earlier error) or 2 (result already sent) sends this error to
            // RxJavaPlugins instead.
            if (previousCount == 0 || previousCount == 1) {
                this.disposables.dispose();
                this.observer.onError(e);
                return;
            }
            RxJavaPlugins.onError(e);
        }
    }
}
