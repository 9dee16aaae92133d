/*
 * A Single that subscribes to every source in an Iterable and emits the zipper's result over an
 * Object array of their success values. subscribeActual first copies the sources into an array; a
 * null source, a non-fatal exception from iteration, or an empty Iterable is reported as an error
 * instead. One source is mapped through ZipMapper without a coordinating subscription; two or more
 * share one ZipArraySubscription, with observers[i] subscribed to source i.
 */
package unnamed;

import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Objects;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

public final class ZipObservable<T, R> extends Single<R> {

    public final Iterable<? extends SingleSource<? extends T>> sources;

    public final ThrowingFunction<? super Object[], ? extends R> zipper;

    public ZipObservable(Iterable<? extends SingleSource<? extends T>> sources, ThrowingFunction<? super Object[], ? extends R> zipper) {
        this.sources = sources;
        this.zipper = zipper;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> observer) {
        // Starts with room for 8 and grows by a quarter when full: 8, 10, 12, 15, 18.
        SingleSource<? extends T>[] array = new SingleSource[8];
        int n = 0;

        try {
            for (SingleSource<? extends T> source : sources) {
                if (source == null) {
                    EmptyDisposable.error(new NullPointerException("One of the sources is null"), observer);
                    return;
                }

                if (n == array.length) {
                    array = Arrays.copyOf(array, n + (n >> 2));
                }
                array[n++] = source;
            }
        } catch (Throwable ex) {
            // Fatal errors are rethrown; the rest reach the observer through onSubscribe followed
            // by onError.
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        if (n == 0) {
            EmptyDisposable.error(new NoSuchElementException(), observer);
            return;
        }

        if (n == 1) {
            array[0].subscribe(new SingleZipSource.SingleZipObserver<>(ZipArraySource.toResultObserver(observer),
                    new ZipMapper()));
            return;
        }

        ZipArraySource.ZipArraySubscription<T, R> parent = new ZipArraySource.ZipArraySubscription<>(
                ZipArraySource.toResultObserver(observer), n, zipper);

        // onSubscribe comes before any source is subscribed, so the downstream can dispose early;
        // once parent reports itself disposed, the loop stops subscribing the rest.
        observer.onSubscribe(parent);

        for (int i = 0; i < n; i++) {
            if (parent.isDisposed()) {
                return;
            }
            array[i].subscribe(parent.observers[i]);
        }
    }

    public final class ZipMapper implements ThrowingFunction<T, R> {
        @Override
        public R apply(T t) throws Throwable {
            // Wraps the lone value in a one-element array so the zipper sees the same shape as in
            // the multi-source case, and turns a null result into a NullPointerException.
            return Objects.requireNonNull(zipper.apply(new Object[]{t}), "The zipper returned a null value");
        }
    }
}
