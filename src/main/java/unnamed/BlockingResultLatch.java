/*
 * Bridges an asynchronous source to a blocking caller: each observer callback stores its outcome
 * and releases a one-count latch, and a blockingConsume overload then waits and replays that
 * outcome to another observer. state holds the upstream Disposable, and dispose also releases the
 * latch so a blocked caller wakes up.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.CountDownLatch;

/**
 * A blocking Disposable Single/ResultObserver/Observer implementation that uses a CountDownLatch to await an upstream
 * signal.
 *
 * @param <T> the value type
 */
public final class BlockingResultLatch<T> extends CountDownLatch
        implements ResultObserver<T>, SingleResultObserver<T>, RxObserverCallback, Disposable {

    /**
     * Written by the terminal signal before countDown, so a thread returning from await sees them;
     * value stays null after an empty completion.
     */
    public T value;
    public Throwable error;

    public final SequentialDisposable2 state;

    public BlockingResultLatch() {
        super(1);
        this.state = new SequentialDisposable2();
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        DisposableSentinel.setOnce(state, d);
    }

    @Override
    public void onSuccess(@NonNull T t) {
        value = t;
        state.lazySet(Disposables.disposed());
        countDown();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        error = e;
        state.lazySet(Disposables.disposed());
        countDown();
    }

    @Override
    public void onComplete() {
        state.lazySet(Disposables.disposed());
        countDown();
    }

    /**
     * Disposing cancels upstream through state and also counts the latch down, so a caller blocked
     * in blockingConsume is released; that caller then emits nothing once isDisposed reports true.
     */
    @Override
    public void dispose() {
        state.dispose();
        countDown();
    }

    @Override
    public boolean isDisposed() {
        return state.isDisposed();
    }

    /**
     * Waits only while the count is still 1, and BlockingGuard.verifyNonBlocking runs before the
     * wait. On interrupt, upstream is disposed and the InterruptedException itself is passed to
     * the observer as the error.
     */
    public void blockingConsume(RxObserverCallback observer) {
        if (getCount() != 0) {
            try {
                BlockingGuard.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                dispose();
                observer.onError(ex);
                return;
            }
        }
        // Unless disposed, the observer gets exactly one signal here: the stored error, or else
        // completion; this overload ignores any stored value.
        if (!isDisposed()) {
            Throwable e = error;
            if (e != null) {
                observer.onError(e);
            } else {
                observer.onComplete();
            }
        }
    }

    public void blockingConsume(SingleResultObserver<? super T> observer) {
        if (getCount() != 0) {
            try {
                BlockingGuard.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                dispose();
                observer.onError(ex);
                return;
            }
        }
        if (!isDisposed()) {
            Throwable e = error;
            if (e != null) {
                observer.onError(e);
            } else {
                observer.onSuccess(value);
            }
        }
    }

    public void blockingConsume(ResultObserver<? super T> observer) {
        if (getCount() != 0) {
            try {
                BlockingGuard.verifyNonBlocking();
                await();
            } catch (InterruptedException ex) {
                dispose();
                observer.onError(ex);
                return;
            }
        }
        if (!isDisposed()) {
            Throwable e = error;
            if (e != null) {
                observer.onError(e);
            } else {
                T t = value;
                // A null value means the source completed without an item, so it maps to
                // onComplete; a stored 5 would instead go to onSuccess(5).
                if (t == null) {
                    observer.onComplete();
                } else {
                    observer.onSuccess(t);
                }
            }
        }
    }
}
