package unnamed;

import io.reactivex.rxjava3.core.Notification;

/**
 * Turns a source's value, error or empty completion into a Notification that is itself the one
 * value handed on, so an error or the end reaches downstream as a value too.
 */
public final class NotificationObserver<T>
        implements SingleResultObserver<T>, ResultObserver<T>, RxObserverCallback, Disposable {
    public final SingleResultObserver<? super Notification<T>> downstream;

    public Disposable upstream;

    public NotificationObserver(SingleResultObserver<? super Notification<T>> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableSentinel.validate(this.upstream, d)) {
            this.upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onSuccess(T value) {
        downstream.onSuccess(Notification.createOnNext(value));
    }

    @Override
    public void onError(Throwable e) {
        downstream.onSuccess(Notification.createOnError(e));
    }

    @Override
    public void onComplete() {
        downstream.onSuccess(Notification.createOnComplete());
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
