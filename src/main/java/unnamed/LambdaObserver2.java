/*
 * Observer that passes each item to a predicate and ends the subscription when the predicate
 * returns false, with separate callbacks for error and completion. It holds the upstream
 * Disposable as its own AtomicReference value, set in onSubscribe and disposed through
 * DisposableSentinel. The done flag lets only the first terminal event reach a callback. A
 * callback's exception goes to RxJavaPlugins.onError after Exceptions.throwIfFatal has rethrown
 * any fatal error.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class LambdaObserver2<T> extends AtomicReference<Disposable> implements ReactiveObserver<T>, Disposable {

    public static final long serialVersionUID = -4403180040475402120L;
    public final ThrowingPredicate<? super T> onNext;
    public final ThrowingConsumer<? super Throwable> onError;
    public final ThrowingRunnable onComplete;

    public boolean done;

    public LambdaObserver2(ThrowingPredicate<? super T> onNext,
                           ThrowingConsumer<? super Throwable> onError,
                           ThrowingRunnable onComplete) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void dispose() {
        DisposableSentinel.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableSentinel.isDisposed(get());
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        // done is set before the callback runs, so a further onComplete is ignored and a further
        // onError goes to the plugins.
        done = true;

        try {
            onComplete.run();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // An error after termination goes to RxJavaPlugins.onError instead of being dropped.
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;

        try {
            onError.accept(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // The original error and the consumer's own failure are kept together in one
            // CompositeException.
            RxJavaPlugins.onError(new CompositeException(t, e));
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }

        boolean b;
        try {
            b = onNext.test(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // Upstream is disposed first. onError then marks the observer done and passes the
            // predicate's exception to the error consumer.
            dispose();
            onError(e);
            return;
        }

        // 谓词返回false时结束订阅
        if (!b) {
            // Upstream is disposed so no more items arrive, and onComplete then runs the
            // completion callback once.
            dispose();
            onComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableSentinel.setOnce(this, d);
    }
}
