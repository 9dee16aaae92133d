/*
 * Subscribes to an array of sources one after another and completes downstream after the last one
 * completes. A single ConcatObserver serves every source. Its SequentialDisposable2 holds the
 * current source's disposable and is handed downstream, so disposing it stops the chain. An error
 * goes straight downstream, and no further source is subscribed after it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ConcatObservable2 extends Observable5 {
    public final SourceSubscriber[] sources;

    public ConcatObservable2(SourceSubscriber[] sources) {
        this.sources = sources;
    }

    @Override
    public void subscribeActual(RxObserverCallback observer) {
        ConcatObserver parent = new ConcatObserver(observer, sources);

        observer.onSubscribe(parent.sequentialDisposable);

        parent.next();
    }

    public static final class ConcatObserver
            extends AtomicInteger
            implements RxObserverCallback {

        public static final long serialVersionUID = -7965400327305809232L;
        public final RxObserverCallback downstream;

        public final SourceSubscriber[] sources;

        public final SequentialDisposable2 sequentialDisposable;

        public int index;

        public ConcatObserver(RxObserverCallback actual, SourceSubscriber[] sources) {
            this.downstream = actual;
            this.sources = sources;
            this.sequentialDisposable = new SequentialDisposable2();
        }

        @Override
        public void onSubscribe(Disposable d) {
            sequentialDisposable.replace(d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            next();
        }

        public void next() {
            if (sequentialDisposable.isDisposed()) {
                return;
            }

            // The AtomicInteger counts pending next() requests, and only the caller that raises it
            // from zero runs the loop. A source that completes synchronously inside subscribe
            // therefore does not recurse; it only bumps the count, and this loop goes round again.
            if (getAndIncrement() != 0) {
                return;
            }

            SourceSubscriber[] a = sources;

            do {
                if (sequentialDisposable.isDisposed()) {
                    return;
                }

                int i = index;
                index = i + 1;
                // index equal to the array length means every source has completed; for an empty
                // array downstream completes at once.
                if (i == a.length) {
                    downstream.onComplete();
                    return;
                }
                SourceSubscriber p = a[i];

                p.subscribe(this);

                if (decrementAndGet() == 0) {
                    break;
                }
            } while (true);
        }
    }
}
