package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

public final class LambdaObserver<T> implements ReactiveObserver<T>, Disposable {

    public final ReactiveObserver<? super T> downstream;

    public final ThrowingConsumer<? super Disposable> onSubscribeConsumer;
    public final ThrowingRunnable onDisposeAction;

    public Disposable upstream;

    public LambdaObserver(
            ReactiveObserver<? super T> actual,
            ThrowingConsumer<? super Disposable> onSubscribeConsumer,
            ThrowingRunnable onDisposeAction) {
        this.downstream = actual;
        this.onSubscribeConsumer = onSubscribeConsumer;
        this.onDisposeAction = onDisposeAction;
    }

    @Override
    public void dispose() {
        // Marking DISPOSED before running the action means repeated dispose calls do nothing.
        Disposable d = upstream;
        if (d != DisposableSentinel.DISPOSED) {
            upstream = DisposableSentinel.DISPOSED;
            try {
                onDisposeAction.run();
            } catch (Throwable ex) {
                // A failing dispose action is reported to RxJavaPlugins, and the upstream is still
                // disposed.
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
            d.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void onComplete() {
        Disposable d = upstream;
        // Terminal events are forwarded once. After disposal, onComplete is dropped and onError
        // goes to RxJavaPlugins.
        if (d != DisposableSentinel.DISPOSED) {
            upstream = DisposableSentinel.DISPOSED;
            downstream.onComplete();
        }
    }

    @Override
    public void onError(Throwable t) {
        Disposable d = upstream;
        if (d != DisposableSentinel.DISPOSED) {
            upstream = DisposableSentinel.DISPOSED;
            downstream.onError(t);
        } else {
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onNext(T t) {
        downstream.onNext(t);
    }

    @Override
    public void onSubscribe(Disposable d) {
        try {
            // If the consumer throws, the upstream is disposed and downstream gets the error via
            // EmptyDisposable.error, not through this observer.
            onSubscribeConsumer.accept(d);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            d.dispose();
            upstream = DisposableSentinel.DISPOSED;
            DisposableSentinel.error(ex, downstream);
            return;
        }
        // Only an accepted upstream is stored and this observer is handed downstream.
        if (DisposableSentinel.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }
}
