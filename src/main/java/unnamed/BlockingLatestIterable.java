/*
 * Exposes a source as an Iterable whose iterators return whatever the source last signalled. Each
 * iterator() call subscribes a fresh LatestSubscriber, which overwrites one volatile slot with
 * every onNext, onError or onComplete as a NotificationLite object. Its LatestIterator reads that
 * slot: iteration ends after completion, and next throws once an error is stored.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.Iterator;
import java.util.NoSuchElementException;
import io.reactivex.rxjava3.internal.util.NotificationLite;

/**
 * Iterates over the latest value the source emitted, starting with an initial value; the iterator
 * never waits for new values.
 *
 * @param <T> the source value type
 */
public final class BlockingLatestIterable<T> implements Iterable<T> {

    public final Observable7<T> source;

    public final T initialValue;

    public BlockingLatestIterable(Observable7<T> source, T initialValue) {
        this.source = source;
        this.initialValue = initialValue;
    }

    @Override
    public Iterator<T> iterator() {
    	// Each iterator gets its own subscription, so separate iterators track the source
    	// independently.
    	LatestSubscriber<T> ls = new LatestSubscriber<T>(initialValue);

        source.subscribe(ls);

        return ls.getIterable();
    }

    public static final class LatestSubscriber<T> extends UnboundedSubscriber<T> {
        /**
         * Holds only the last signal; volatile because the source callbacks and the iterating
         * thread may differ.
         */
        public volatile Object value;

        public LatestSubscriber(T initialValue) {
            value = NotificationLite.next(initialValue);
        }

        public LatestIterator getIterable() {
            return new LatestIterator();
        }

        @Override
        public void onNext(T t) {
            value = NotificationLite.next(t);
        }

        @Override
        public void onError(Throwable e) {
            value = NotificationLite.error(e);
        }

        @Override
        public void onComplete() {
            value = NotificationLite.complete();
        }

        public final class LatestIterator implements Iterator<T> {

            /**
             * Snapshot taken by hasNext, so next returns the same signal hasNext judged even if
             * value changes in between.
             */
            public Object buf;

            @Override
            public boolean hasNext() {
                Object o = value;
                buf = o;
                // An error counts as having a next element, so the following next call throws it
                // instead of ending the loop quietly.
                return !NotificationLite.isComplete(o);
            }

            @Override
            public T next() {
                try {
                    Object o = buf;
                    // A null buf, as when next is called without hasNext, falls back to reading
                    // value at this moment.
                    if (o == null) {
                        o = value;
                    }

                    if (NotificationLite.isComplete(o)) {
                        throw new NoSuchElementException();
                    }

                    if (NotificationLite.isError(o)) {
                        throw ExceptionHelper.wrapOrThrow(NotificationLite.getError(o));
                    }

                    T v = NotificationLite.getValue(o);
                    return v;
                } finally {
                    // Clearing buf makes the next call read value afresh; values are not consumed,
                    // so repeated next calls can return the same value.
                    buf = null;
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }
        }
    }
}
