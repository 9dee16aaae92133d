/*
 * Turns an event source into a blocking Iterable. Each iterator() call subscribes a fresh
 * subscriber to the materialized stream, so values, errors and completion all arrive through
 * onNext as Notification objects. The subscriber hands them to the iterating thread through a
 * one-slot AtomicReference guarded by a semaphore. hasNext blocks until a notification is there,
 * rethrows errors and returns false after completion.
 */
package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.core.Notification;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class BlockingIterable<T> implements Iterable<T> {

    public final EventSourceLite<? extends T> source;

    public BlockingIterable(EventSourceLite<? extends T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        BlockingSubscriberIterator<T> subscriber = new BlockingSubscriberIterator<T>();
        // Every iterator subscribes separately. materialize is what routes errors and completion
        // into onNext, which is why onError and onComplete do no real work.
        Observable7.<T>fromPublisher(source).materialize().subscribe(subscriber);
        return subscriber;
    }

    /**
     * Disposable + iterator() + Notification handling.
     *
     * @param <T> the value type
     */
    public static final class BlockingSubscriberIterator<T> extends DisposableBoundaryObserver<Notification<T>>
            implements Iterator<T> {

        /**
         * Starts at zero, so the first hasNext blocks until onNext releases a permit.
         */
        public final Semaphore semaphore = new Semaphore(0);

        public final AtomicReference<Notification<T>> pendingValue = new AtomicReference<Notification<T>>();

        // iterator-only
        public Notification<T> current;

        @Override
        public boolean hasNext() {
            // An error stays in current, so every later hasNext or next call rethrows it again.
            if (current != null && current.isOnError()) {
                throw ExceptionHelper.wrapOrThrow(current.getError());
            }
            if (current == null || current.isOnNext()) {
                if (current == null) {
                    try {
                        BlockingGuard.verifyNonBlocking();
                        semaphore.acquire();

                        Notification<T> n = pendingValue.getAndSet(null);
                        current = n;
                        if (n.isOnError()) {
                            throw ExceptionHelper.wrapOrThrow(n.getError());
                        }
                    } catch (InterruptedException ex) {
                        // Interruption cancels the subscription and stores the interrupt as an
                        // error, so later calls fail the same way instead of blocking again.
                        dispose();
                        current = Notification.createOnError(ex);
                        throw ExceptionHelper.wrapOrThrow(ex);
                    }
                }
            }
            // After completion current holds the onComplete notification, so later calls return
            // false without blocking.
            return current.isOnNext();
        }

        @Override
        public T next() {
            if (hasNext() && current.isOnNext()) {
                T value = current.getValue();
                // Clearing current makes the next hasNext wait for a new notification instead of
                // returning the same value twice.
                current = null;
                return value;
            }
            throw new NoSuchElementException();
        }

        @Override
        public void onNext(Notification<T> args) {
            // A permit is released only when the slot was empty. A notification arriving before
            // the reader takes the slot replaces the older one without adding a second permit.
            if (pendingValue.getAndSet(args) == null) {
                semaphore.release();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Stream errors arrive as notifications through onNext, so anything reaching here goes
            // only to the global RxJava error handler.
            RxJavaPlugins.onError(e);
        }

        @Override
        public void onComplete() {
            // onNext(Notification.createOnComplete()) is always called
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }

    }

}
