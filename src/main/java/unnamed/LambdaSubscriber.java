/*
 * Routes subscriber signals to four supplied callbacks and keeps the upstream Subscription in
 * itself as an AtomicReference. The CANCELLED marker in that reference is the terminal state.
 * onError and onComplete store it before calling back, and onNext is skipped once it is set.
 * Failures thrown by the onSubscribe or onNext callbacks cancel upstream and turn into onError.
 * Failures in terminal callbacks, and errors that arrive after termination, go to
 * RxJavaPlugins.onError. cancel, dispose and request all act on the stored subscription.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.functions.Functions;

/**
 * A subscriber that hands items and terminal events to callbacks
 * and reports its subscription to a given consumer.
 * <p>
 * The subscription can be cancelled.
 *
 */
public final class LambdaSubscriber<T> extends AtomicReference<Subscription>
        implements SubscribeObserver<T>, Subscription, Disposable, CustomErrorCheck {

    public static final long serialVersionUID = -7251123623727029452L;
    public final ThrowingConsumer<? super T> onNext;
    public final ThrowingConsumer<? super Throwable> onError;
    public final ThrowingRunnable onComplete;
    public final ThrowingConsumer<? super Subscription> onSubscribe;

    public LambdaSubscriber(ThrowingConsumer<? super T> onNext, ThrowingConsumer<? super Throwable> onError,
                            ThrowingRunnable onComplete, ThrowingConsumer<? super Subscription> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // The onSubscribe callback runs only when setOnce reports that s was stored.
        if (SubscriptionStates.setOnce(this, s)) {
            try {
                onSubscribe.accept(this);
            } catch (Throwable ex) {
                // throwIfFatal rethrows fatal errors. Any other failure cancels s and is reported
                // through onError, which also marks this subscriber cancelled.
                Exceptions.throwIfFatal(ex);
                s.cancel();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                get().cancel();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (get() != SubscriptionStates.CANCELLED) {
            // Setting CANCELLED before the callback means any onNext arriving during or after the
            // error callback is dropped by the isDisposed check.
            lazySet(SubscriptionStates.CANCELLED);
            try {
                onError.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Keeps both the original error and the callback's own failure in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(e, ex));
            }
        } else {
            // An error after termination or cancellation is passed to the global handler rather
            // than lost.
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (get() != SubscriptionStates.CANCELLED) {
            lazySet(SubscriptionStates.CANCELLED);
            try {
                onComplete.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }

    @Override
    public void request(long n) {
        get().request(n);
    }

    @Override
    public void cancel() {
        SubscriptionStates.cancel(this);
    }

    @Override
    public boolean hasCustomOnError() {
        // True when a real error callback was supplied instead of the Functions.ON_ERROR_MISSING
        // default.
        return onError != Functions.ON_ERROR_MISSING;
    }

    @Override
    public boolean isDisposed() {
        return get() == SubscriptionStates.CANCELLED;
    }

    @Override
    public void dispose() {
        cancel();
    }
}
