/*
 * Makes an error that the predicate accepts reach the observer as completion. For each observer,
 * subscribeActual subscribes a new ErrorCompleteObserver to the upstream. That observer passes
 * success and completion straight through, and it hands itself downstream as the disposable,
 * forwarding dispose and isDisposed to the upstream disposable.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * Completes instead of signalling an error when the predicate accepts
 * the error signaled by the upstream source.
 */
public final class OnErrorCompleteOperator<T> extends SourceOperator2<T, T> {

    public final ThrowingPredicate<? super Throwable> predicate;

    public OnErrorCompleteOperator(EmitterSource<T> source,
                                   ThrowingPredicate<? super Throwable> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        upstream.subscribe(new ErrorCompleteObserver<T>(observer, predicate));
    }

    public static final class ErrorCompleteObserver<T> implements ResultObserver<T>, SingleResultObserver<T>, Disposable   {

        public final ResultObserver<? super T> downstream;

        public final ThrowingPredicate<? super Throwable> predicate;

        public Disposable upstream;

        public ErrorCompleteObserver(ResultObserver<? super T> actual,
                              ThrowingPredicate<? super Throwable> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription while upstream is already set, so downstream
            // sees onSubscribe at most once.
            if (DisposableHelper.validate(upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            boolean b;
            // If the predicate throws, throwIfFatal rethrows fatal errors. Other errors go
            // downstream together with the original error in a CompositeException.
            try {
                b = predicate.test(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }
            // For example, with a predicate that matches timeout errors, a timeout ends the stream
            // normally while any other error is forwarded unchanged.
            if (b) {
                downstream.onComplete();
            } else {
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }
    }
}
