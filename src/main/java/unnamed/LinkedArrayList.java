/*
 * Stores appended items in a chain of fixed-size arrays. Each array has one extra slot at index
 * blockSize that holds the next array. Items are only added at the tail and read from the head,
 * and a null slot marks the end of the filled part, so a null item would cut traversal short. The
 * accept methods replay entries into subscribers or observers; entries may be plain values or
 * NotificationLite wrappers, and replay stops at the first completion or error.
 */
package unnamed;
import io.reactivex.rxjava3.internal.util.NotificationLite;

public class LinkedArrayList<T> {
    public final Object[] head;
    public Object[] tail;
    /**
     * Number of slots used in the tail array, not the total size; it restarts at 1 when a new
     * block is linked.
     */
    public int count;
    public final int blockSize;

    public LinkedArrayList(int capacityHint) {
        this.blockSize = capacityHint;
        // The extra slot holds the link to the next block; it stays null in the last block, which
        // ends traversal.
        Object[] array = new Object[capacityHint + 1];
        this.head = array;
        this.tail = array;
    }

    /**
     * Returns true once a completion or error entry was delivered, and false when the stored
     * entries ran out first.
     */
    public <U> boolean accept(StreamObserver<? super U> subscriber) {
        Object[] array = head;
        int bs = blockSize;

        while (array != null) {
            for (int i = 0; i < bs; i++) {
                Object o = array[i];
                if (o == null) {
                    break;
                }
                if (acceptFull(o, subscriber)) {
                    return true;
                }
            }

            // Follows the link even after a null slot; in the tail block that link is null, which
            // ends the loop.
            array = (Object[])array[bs];
        }

        return false;
    }

    public void add(T value) {
        int bs = blockSize;
        int idx = count;
        // A full tail links a new block. Example with blockSize 2: adding a, b, c gives [a, b,
        // link] then [c, null, null], with count 1.
        if (idx == bs) {
            Object[] next = new Object[bs + 1];
            tail[bs] = next;
            tail = next;
            idx = 0;
        }
        tail[idx] = value;
        count = idx + 1;
    }

    public interface ItemPredicate<T> extends ThrowingPredicate<T> {

        @Override
        boolean test(T item);
    }

    /**
     * Stops as soon as the predicate returns true; otherwise visits every item in order.
     */
    public void forEachWhile(ItemPredicate<? super T> consumer) {
        Object[] a = head;
        int bs = blockSize;

        while (a != null) {

            for (int j = 0; j < bs; j++) {
                Object o = a[j];

                if (o == null) {
                    // NULL is the indicator we filled up to the tail
                    break;
                }

                T v = (T)o;
                if (consumer.test(v)) {
                    return;
                }
            }

            a = (Object[])a[bs];
        }
    }

    /**
     * Writes slot 0 of the head block without changing count, so it replaces the first item; on an
     * empty list the next add overwrites it again.
     */
    public void setFirst(T value) {
        head[0] = value;
    }

    public <U> boolean accept(ReactiveObserver<? super U> subscriber) {
        Object[] array = head;
        int bs = blockSize;

        while (array != null) {
            for (int i = 0; i < bs; i++) {
                Object o = array[i];
                if (o == null) {
                    break;
                }
                if (acceptFull(o, subscriber)) {
                    return true;
                }
            }

            array = (Object[])array[bs];
        }

        return false;
    }

    /**
     * Passes state to each predicate call; any Throwable from the predicate propagates to the
     * caller.
     */
    public <S> void forEachWhile(S state, ThrowingBiPredicate<? super S, ? super T> consumer) throws Throwable {
        Object[] a = head;
        int bs = blockSize;

        while (a != null) {

            for (int j = 0; j < bs; j++) {
                Object o = a[j];

                if (o == null) {
                    // NULL is the indicator we filled up to the tail
                    return;
                }

                T v = (T)o;
                if (consumer.test(state, v)) {
                    return;
                }
            }

            a = (Object[])a[bs];
        }
    }

    /**
     * Hands one stored entry to the subscriber: a value as onNext, the subscription as
     * onSubscribe; true once the entry was the completion or an error.
     */
    @SuppressWarnings("unchecked")
    static <U> boolean acceptFull(Object o, StreamObserver<? super U> subscriber) {
        if (NotificationLite.isComplete(o)) {
            subscriber.onComplete();
            return true;
        } else if (NotificationLite.isError(o)) {
            subscriber.onError(NotificationLite.getError(o));
            return true;
        } else if (NotificationLite.isSubscription(o)) {
            subscriber.onSubscribe((Subscription) NotificationLite.getSubscription(o));
            return false;
        }
        // Anything not recognised as a NotificationLite wrapper is treated as a plain value and
        // cast unchecked to U.
        subscriber.onNext((U) o);
        return false;
    }

    /** The same for an observer: the disposable as onSubscribe. */
    @SuppressWarnings("unchecked")
    static <U> boolean acceptFull(Object o, ReactiveObserver<? super U> observer) {
        if (NotificationLite.isComplete(o)) {
            observer.onComplete();
            return true;
        } else if (NotificationLite.isError(o)) {
            observer.onError(NotificationLite.getError(o));
            return true;
        } else if (NotificationLite.isDisposable(o)) {
            observer.onSubscribe((Disposable) NotificationLite.getDisposable(o));
            return false;
        }
        observer.onNext((U) o);
        return false;
    }
}
