/*
 * Races several sources and passes downstream only the first terminal event, whether completion or
 * error, then disposes of the others. Sources come from the array or, when the array is null, from
 * the iterable copied into a growing array. Every inner observer shares one AtomicBoolean and the
 * one CompositeDisposable2 handed downstream. The first compareAndSet decides the winner, and
 * disposing the set cancels the rest.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ObservableAmb extends Observable5 {

    public final SourceSubscriber[] sources;

    public final Iterable<? extends SourceSubscriber> sourcesIterable;

    public ObservableAmb(SourceSubscriber[] sources2, Iterable<? extends SourceSubscriber> sourcesIterable2) {
        this.sources = sources2;
        this.sourcesIterable = sourcesIterable2;
    }

    @Override
    public void subscribeActual(final RxObserverCallback s) {
        int count;
        SourceSubscriber[] sourceArray = this.sources;
        if (sourceArray == null) {
            // Starting capacity for sources copied from the iterable.
            sourceArray = new SourceSubscriber[8];
            try {
                count = 0;
                Iterator<? extends SourceSubscriber> it = this.sourcesIterable.iterator();
                while (it.hasNext()) {
                    SourceSubscriber p = it.next();
                    if (p == null) {
                        // A null from the iterable ends the subscription with this error before
                        // any source is subscribed.
                        DisposableSentinel.error(new NullPointerException("One of the sources is null"), s);
                        return;
                    }
                    if (count == sourceArray.length) {
                        // Grows by a quarter each time: 8, 10, 12, 15.
                        SourceSubscriber[] b = new SourceSubscriber[((count >> 2) + count)];
                        System.arraycopy(sourceArray, 0, b, 0, count);
                        sourceArray = b;
                    }
                    int count2 = count + 1;
                    sourceArray[count] = p;
                    count = count2;
                }
            } catch (Throwable e) {
                // Fatal errors are rethrown. Other errors from iterating are sent to the observer.
                Exceptions.throwIfFatal(e);
                DisposableSentinel.error(e, s);
                return;
            }
        } else {
            count = sourceArray.length;
        }
        CompositeDisposable2 set = new CompositeDisposable2();
        // The observer gets the set before any source is subscribed, so disposing it early stops
        // the loop at the isDisposed check.
        s.onSubscribe(set);
        // the first source to terminate wins; the rest are disposed
        AtomicBoolean won = new AtomicBoolean();
        for (int i = 0; i < count; i++) {
            SourceSubscriber p2 = sourceArray[i];
            if (set.isDisposed()) {
                return;
            }
            // A null array entry ends the loop. It is sent downstream only if no source has
            // terminated yet; otherwise it goes to RxJavaPlugins.
            if (p2 == null) {
                NullPointerException npa = new NullPointerException("One of the sources is null");
                if (won.compareAndSet(false, true)) {
                    set.dispose();
                    s.onError(npa);
                    return;
                }
                RxJavaPlugins.onError(npa);
                return;
            }
            p2.subscribe(new AmbInnerObserver(won, set, s));
        }
        // With no sources at all, the observer completes right away.
        if (count == 0) {
            s.onComplete();
        }
    }

    public static final class AmbInnerObserver implements RxObserverCallback {
        /**
         * Set in onSubscribe. The winner takes it out of the set before disposing of the set.
         */
        public Disposable disposable;
        public final AtomicBoolean once;
        public final CompositeDisposable2 set;
        public final RxObserverCallback observer;

        public AmbInnerObserver(AtomicBoolean once2, CompositeDisposable2 set2, RxObserverCallback observer2) {
            this.once = once2;
            this.set = set2;
            this.observer = observer2;
        }

        @Override
        public void onComplete() {
            if (this.once.compareAndSet(false, true)) {
                this.set.delete(this.disposable);
                this.set.dispose();
                this.observer.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (this.once.compareAndSet(false, true)) {
                this.set.delete(this.disposable);
                this.set.dispose();
                this.observer.onError(throwable);
                return;
            }
            // Errors that arrive after another source has won go to RxJavaPlugins.onError; late
            // completions are dropped without notice.
            RxJavaPlugins.onError(throwable);
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.disposable = d;
            this.set.add(d);
        }
    }
}
