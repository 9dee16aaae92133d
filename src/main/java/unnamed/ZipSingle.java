/*
 * Combines the latest values of a set of sources into one result produced by zipper. It first
 * copies the Iterable into an array, failing the observer on a null source or on an exception
 * thrown during iteration. No sources means immediate completion, and a single source has its
 * value wrapped in a one-element array. Two or more sources share a ZipArraySubscription, with one
 * observer per index.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ZipSingle<T, R> extends Observable2<R> {

    public final Iterable<? extends EmitterSource<? extends T>> sources;

    public final ThrowingFunction<? super Object[], ? extends R> zipper;

    public ZipSingle(Iterable<? extends EmitterSource<? extends T>> sources, ThrowingFunction<? super Object[], ? extends R> zipper) {
        this.sources = sources;
        this.zipper = zipper;
    }

    @Override
    public void subscribeActual(ResultObserver<? super R> s) {

        // Starts with room for 8 sources, which keeps c at 8 or more whenever the array grows, so
        // c >> 2 is never zero.
        EmitterSource<? extends T>[] sources = new EmitterSource[8];
        int c = 0;
        try {
            for (EmitterSource<? extends T> source : this.sources) {
                if (source == null) {
                    DisposableSentinel.error(new NullPointerException("One of the sources is null"), s);
                    return;
                }
                // Grows the array by a quarter each time it fills: 8 to 10, 12, 15, 18.
                if (c == sources.length) {
                    sources = Arrays.copyOf(sources, c + (c >> 2));
                }
                sources[c++] = source;
            }
        } catch (Throwable ex) {
            // Fatal errors are rethrown by Exceptions.throwIfFatal. Other errors from iteration go
            // to DisposableSentinel.error with the observer.
            Exceptions.throwIfFatal(ex);
            DisposableSentinel.error(ex, s);
            return;
        }

        if (c == 0) {
            DisposableSentinel.complete(s);
            return;
        }

        // The single source skips ZipArraySubscription, and its value passes through
        // ZipValueMapper.
        if (c == 1) {
            sources[0].subscribe(new SingleZipSource.SingleZipObserver<>(s, new ZipValueMapper()));
            return;
        }

        // The observer gets the subscription before any source is subscribed, so it can dispose
        // early.
        ZipArraySource.ZipArraySubscription<T, R> subscription = new ZipArraySource.ZipArraySubscription<>(s, c, zipper);
        s.onSubscribe(subscription);

        // Sources are subscribed in index order, and the loop stops once the subscription is
        // disposed, for example after an early error.
        for (int i = 0; i < c; i++) {
            if (subscription.isDisposed()) {
                break;
            }
            sources[i].subscribe(subscription.observers[i]);
        }
    }

    /**
     * Wraps one value in a one-element array for the zipper, and turns a null result into a
     * NullPointerException with the given message.
     */
    public final class ZipValueMapper implements ThrowingFunction<T, R> {
        @Override
        public R apply(T t) throws Throwable {
            return Objects.requireNonNull(zipper.apply(new Object[]{t}), "The zipper returned a null value");
        }
    }
}
