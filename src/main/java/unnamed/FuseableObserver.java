package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.fuseable.QueueDisposable;
import io.reactivex.rxjava3.internal.fuseable.QueueFuseable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * The base of the item operators over ReactiveObserver (MapObservable, FilterObservable): passes
 * the end signals on once, and when the upstream is a fusable queue, lets the downstream pull the
 * items through poll() instead of being handed them (sourceMode tells which fusion was agreed).
 */
public abstract class FuseableObserver<T, R> implements ReactiveObserver<T>, QueueDisposable<R>, Disposable {

    public final ReactiveObserver<? super R> actual;

    public Disposable upstream;

    public QueueDisposable<T> queue;

    public boolean done;

    public int sourceMode;

    public FuseableObserver(ReactiveObserver<? super R> actual) {
        this.actual = actual;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSubscribe(Disposable d) {
        if (DisposableSentinel.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof QueueDisposable) {
                this.queue = (QueueDisposable<T>) d;
            }
            actual.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        actual.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        actual.onComplete();
    }

    /** An operator's own failure: the upstream is disposed and the error goes on. */
    public final void fail(Throwable t) {
        Exceptions.throwIfFatal(t);
        upstream.dispose();
        onError(t);
    }

    /**
     * Asks the upstream queue for the fusion the downstream wants; a boundary-crossing request is
     * refused, as the operator's function would run on the other side.
     */
    public final int establishFusion(int mode) {
        QueueDisposable<T> qd = queue;
        if (qd != null && (mode & QueueFuseable.BOUNDARY) == 0) {
            int m = qd.requestFusion(mode);
            if (m != QueueFuseable.NONE) {
                sourceMode = m;
            }
            return m;
        }
        return QueueFuseable.NONE;
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public final boolean offer(R value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(R v1, R v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
