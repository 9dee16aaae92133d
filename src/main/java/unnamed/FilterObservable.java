/*
 * Passes on only the items that satisfy a predicate. subscribeActual wraps the downstream observer
 * in a FilterObserver and subscribes that wrapper to the source. Without fusion, onNext tests each
 * item and ends the stream through fail if the predicate throws. With fusion, items are pulled
 * through poll, which skips any the predicate rejects.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

public final class FilterObservable<T> extends AbstractSourceWrapper<T, T> {

    public final ThrowingPredicate<? super T> predicate;

    public FilterObservable(OnSubscribeSource<T> source, ThrowingPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> s) {
        source.subscribe(new FilterObserver<T>(s, predicate));
    }

    public static final class FilterObserver<T> extends FuseableObserver<T, T> {

        public final ThrowingPredicate<? super T> filter;

        public FilterObserver(ReactiveObserver<? super T> actual, ThrowingPredicate<? super T> filter) {
            super(actual);
            this.filter = filter;
        }

        @Override
        public void onNext(T t) {
            // 0: no fusion mode active
            if (sourceMode == 0) {
                boolean b;

                try {
                    b = filter.test(t);
                } catch (Throwable e) {
                    // fail ends the sequence, and the return stops the item from also reaching the
                    // downstream observer.
                    fail(e);
                    return;
                }

                if (b) {
                    actual.onNext(t);
                }
            } else {
                // Under fusion, onNext(null) only signals that items are ready; the downstream
                // drains them through poll, where the filtering takes place.
                actual.onNext(null);
            }
        }

        @Override
        public int requestFusion(int mode) {
            return establishFusion(mode);
        }

        @Nullable
        @Override
        public T poll() throws Throwable {
            // Loops until an item passes or the queue returns null for empty. An exception from
            // the predicate goes to the caller of poll.
            for (; ; ) {
                T v = queue.poll();

                if (v == null || filter.test(v)) {
                    return v;
                }
            }
        }
    }
}
