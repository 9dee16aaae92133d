/*
 * Iterates over the most recent value that a source has emitted. Each iterator() call subscribes a
 * new ValueSubscriber to the source, seeded with the given initial value. The source's signals
 * overwrite latest, stored as NotificationLite value, error or completion. The iterator never
 * waits: next returns whatever is latest, so the same value may come back repeatedly. hasNext
 * turns false only after completion, and an error is rethrown from next.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.internal.util.NotificationLite;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class BehaviorValueIterable<T> implements Iterable<T> {
    public final OnSubscribeSource<T> source;

    public final T value;

    public BehaviorValueIterable(OnSubscribeSource<T> onSubscribeSource, T t) {
        this.source = onSubscribeSource;
        this.value = t;
    }

    @Override // java.lang.Iterable
    public Iterator<T> iterator() {
        ValueSubscriber<T> valueSubscriber = new ValueSubscriber<>(this.value);
        this.source.subscribe(valueSubscriber);
        return valueSubscriber.getIterable();
    }

    public static final class ValueSubscriber<T> extends BaseObserver<T> {
        /**
         * Volatile because the source may write it on one thread while the iterator reads it on
         * another.
         */
        public volatile Object latest;

        public ValueSubscriber(T t) {
            this.latest = NotificationLite.next(t);
        }

        public ValueIterator getIterable() {
            return new ValueIterator();
        }

        @Override
        public void onComplete() {
            this.latest = NotificationLite.complete();
        }

        @Override
        public void onError(Throwable th) {
            this.latest = NotificationLite.error(th);
        }

        @Override
        public void onNext(T t) {
            this.latest = NotificationLite.next(t);
        }

        public final class ValueIterator implements Iterator<T> {
            public Object buf;

            @Override // java.util.Iterator
            public void remove() {
                throw new UnsupportedOperationException("Read only iterator");
            }

            @Override // java.util.Iterator
            public boolean hasNext() {
                // The snapshot in buf lets next act on the same state hasNext checked, even if
                // latest changes between the two calls. An error state still returns true here, so
                // next gets the chance to throw it.
                this.buf = ValueSubscriber.this.latest;
                return !NotificationLite.isComplete(this.buf);
            }

            @Override // java.util.Iterator
            public T next() {
                try {
                    Object obj = this.buf;
                    // Calling next without hasNext leaves buf null, so latest is read directly.
                    if (obj == null) {
                        obj = ValueSubscriber.this.latest;
                    }
                    if (!NotificationLite.isComplete(obj)) {
                        if (!NotificationLite.isError(obj)) {
                            return NotificationLite.getValue(obj);
                        }
                        throw ExceptionHelper.wrapOrThrow(NotificationLite.getError(obj));
                    }
                    throw new NoSuchElementException();
                } finally {
                    // Clearing buf makes each next take a fresh snapshot unless hasNext supplies
                    // one.
                    this.buf = null;
                }
            }
        }
    }
}
