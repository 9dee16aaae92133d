package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Zips the values of several sources of at most one value: once every source has its value the
 * zipper combines them; a source that ends empty or fails ends the whole and disposes the rest.
 */
public final class ZipArraySource {

    private ZipArraySource() {
    }

    /** The zip of RxJava singles (ZipObservable): its observer as the coordinator's downstream. */
    public static <R> ResultObserver<R> toResultObserver(SingleObserver<? super R> observer) {
        return new ResultObserver<R>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onSuccess(R result) {
                observer.onSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                // a single has a value or an error: none ends empty
            }
        };
    }

    /** Itself counts the sources still without a value; 0 once done or disposed. */
    public static final class ZipArraySubscription<T, R> extends AtomicInteger
            implements Disposable {
        private static final long serialVersionUID = 1L;

        public final ResultObserver<? super R> downstream;

        public final ThrowingFunction<? super Object[], ? extends R> zipper;

        public final ZipObserver<T>[] observers;

        public Object[] values;

        @SuppressWarnings("unchecked")
        public ZipArraySubscription(ResultObserver<? super R> downstream, int n,
                ThrowingFunction<? super Object[], ? extends R> zipper) {
            super(n);
            this.downstream = downstream;
            this.zipper = zipper;
            ZipObserver<T>[] o = new ZipObserver[n];
            for (int i = 0; i < n; i++) {
                o[i] = new ZipObserver<T>(this, i);
            }
            this.observers = o;
            this.values = new Object[n];
        }

        @Override
        public boolean isDisposed() {
            return get() <= 0;
        }

        @Override
        public void dispose() {
            if (getAndSet(0) > 0) {
                for (ZipObserver<?> d : observers) {
                    d.dispose();
                }
                values = null;
            }
        }

        void innerSuccess(T value, int index) {
            Object[] a = values;
            if (a != null) {
                a[index] = value;
            }
            if (decrementAndGet() == 0) {
                R v;
                try {
                    v = Objects.requireNonNull(zipper.apply(a), "The zipper returned a null value");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    values = null;
                    downstream.onError(ex);
                    return;
                }
                values = null;
                downstream.onSuccess(v);
            }
        }

        private void disposeExcept(int index) {
            for (int i = 0; i < observers.length; i++) {
                if (i != index) {
                    observers[i].dispose();
                }
            }
        }

        void innerError(Throwable ex, int index) {
            if (getAndSet(0) > 0) {
                disposeExcept(index);
                values = null;
                downstream.onError(ex);
            } else {
                RxJavaPlugins.onError(ex);
            }
        }

        void innerComplete(int index) {
            if (getAndSet(0) > 0) {
                disposeExcept(index);
                values = null;
                downstream.onComplete();
            }
        }
    }

    /** The observer of one source: of at most one value, or an RxJava single. */
    public static final class ZipObserver<T> extends AtomicReference<io.reactivex.rxjava3.disposables.Disposable>
            implements ResultObserver<T>, SingleObserver<T> {
        private static final long serialVersionUID = 1L;

        private final ZipArraySubscription<T, ?> parent;

        private final int index;

        ZipObserver(ZipArraySubscription<T, ?> parent, int index) {
            this.parent = parent;
            this.index = index;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            parent.innerSuccess(value, index);
        }

        @Override
        public void onError(Throwable e) {
            parent.innerError(e, index);
        }

        @Override
        public void onComplete() {
            parent.innerComplete(index);
        }

        public void dispose() {
            DisposableHelper.dispose(this);
        }
    }
}
