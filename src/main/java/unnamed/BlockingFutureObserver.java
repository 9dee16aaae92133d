/*
 * Bridges a single reactive result to a blocking Future: the object is a one-count latch that the
 * terminal callbacks or cancel open, and get waits on it before reading. The upstream slot is the
 * shared state: null, then the live upstream, then this object once a result is recorded, or
 * DISPOSED once cancelled. Each move out of the running state is a compare-and-set, so the first
 * of completion or cancel wins.
 */
package unnamed;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.util.BlockingHelper;

public final class BlockingFutureObserver <T> extends CountDownLatch implements ResultObserver<T>, SingleResultObserver<T>, RxObserverCallback, Future<T>, Disposable {
    public T value;
    public Throwable error;

    /**
     * Holds null, the live upstream, this observer after a terminal event, or DISPOSED after
     * cancel.
     */
    public final AtomicReference<io.reactivex.rxjava3.disposables.Disposable> upstream = new AtomicReference<io.reactivex.rxjava3.disposables.Disposable>();

    public BlockingFutureObserver() {
        super(1);
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(upstream, d);
    }

    /**
     * Dropped after cancel; value is written before countDown, so a released waiter sees it.
     */
    @Override
    public void onSuccess(T t) {
        io.reactivex.rxjava3.disposables.Disposable a = upstream.get();

        if (a == DisposableHelper.DISPOSED) {
            return;
        }
        value = t;
        upstream.compareAndSet(a, this);
        countDown();
    }

    /**
     * An error after cancel goes to RxJavaPlugins.onError instead of being dropped; the loop
     * retries if the slot changes between read and swap.
     */
    @Override
    public void onError(Throwable t) {
        io.reactivex.rxjava3.disposables.Disposable a;
        do {
            a = upstream.get();
            if (a == DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(t);
                return;
            }
            error = t;
        } while (!upstream.compareAndSet(a, this));
        countDown();
    }

    @Override
    public void onComplete() {
        io.reactivex.rxjava3.disposables.Disposable a = upstream.get();
        if (a == DisposableHelper.DISPOSED) {
            return;
        }
        upstream.compareAndSet(a, this);
        countDown();
    }

    /**
     * True only for the call that moves the slot to DISPOSED; false once a result was recorded or
     * cancel already ran. It disposes the previous upstream and opens the latch, so get then
     * throws CancellationException.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        for (;;) {
            io.reactivex.rxjava3.disposables.Disposable a = upstream.get();
            if (a == this || a == DisposableHelper.DISPOSED) {
                return false;
            }
            if (upstream.compareAndSet(a, DisposableHelper.DISPOSED)) {
                if (a != null) {
                    a.dispose();
                }
                countDown();
                return true;
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return DisposableHelper.isDisposed(upstream.get());
    }

    @Override
    public boolean isDisposed() {
        return isDone();
    }

    @Override
    public boolean isDone() {
        return getCount() == 0;
    }

    /**
     * Once the latch is open, cancellation wins over a stored error, which wins over the value.
     */
    @Override
    public T get() throws InterruptedException, ExecutionException {
        if (getCount() != 0) {
            BlockingHelper.verifyNonBlocking();
            await();
        }

        if (isCancelled()) {
            throw new CancellationException();
        }
        Throwable error = this.error;
        if (error != null) {
            throw new ExecutionException(error);
        }
        return value;
    }

    @Override
    public void dispose() {}

    /**
     * A wait that expires before the latch opens throws TimeoutException without reading any
     * result.
     */
    @Override
    public T get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (getCount() != 0) {
            BlockingHelper.verifyNonBlocking();
            if (!await(timeout, unit)) {
                throw new TimeoutException(ExceptionHelper.timeoutMessage(timeout, unit));
            }
        }
        if (isCancelled()) {
            throw new CancellationException();
        }
        Throwable error = this.error;
        if (error != null) {
            throw new ExecutionException(error);
        }
        return value;
    }
}
