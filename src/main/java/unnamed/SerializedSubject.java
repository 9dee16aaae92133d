package unnamed;

import io.reactivex.rxjava3.internal.util.NotificationLite;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * A subject whose signals may come from several threads (Observable3.toSerialized): one thread
 * emits to the wrapped subject at a time, and what the others signal meanwhile is queued and
 * emitted by that thread, in order.
 */
public final class SerializedSubject<T> extends Observable3<T> implements LinkedArrayList.ItemPredicate<Object> {

    public final Observable3<T> actual;

    public boolean emitting;

    public LinkedArrayList<Object> queue;

    public volatile boolean done;

    public SerializedSubject(Observable3<T> actual) {
        this.actual = actual;
    }

    @Override
    protected void subscribeActual(ReactiveObserver<? super T> observer) {
        actual.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        boolean cancel;
        if (!done) {
            synchronized (this) {
                if (done) {
                    cancel = true;
                } else {
                    if (emitting) {
                        queued().add(NotificationLite.disposable(d));
                        return;
                    }
                    emitting = true;
                    cancel = false;
                }
            }
        } else {
            cancel = true;
        }
        if (cancel) {
            d.dispose();
        } else {
            actual.onSubscribe(d);
            emitLoop();
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                queued().add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }
        actual.onNext(t);
        emitLoop();
    }

    @Override
    public void onError(Throwable t) {
        boolean report;
        if (done) {
            report = true;
        } else {
            synchronized (this) {
                if (done) {
                    report = true;
                } else {
                    done = true;
                    if (emitting) {
                        // The error goes first: what is still queued is dropped.
                        queued().setFirst(NotificationLite.error(t));
                        return;
                    }
                    report = false;
                    emitting = true;
                }
            }
        }
        if (report) {
            RxJavaPlugins.onError(t);
            return;
        }
        actual.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                queued().add(NotificationLite.complete());
                return;
            }
            emitting = true;
        }
        actual.onComplete();
    }

    private LinkedArrayList<Object> queued() {
        LinkedArrayList<Object> q = queue;
        if (q == null) {
            q = new LinkedArrayList<>(4);
            queue = q;
        }
        return q;
    }

    /** Emits what other threads queued while this one was emitting, until nothing is left. */
    void emitLoop() {
        for (;;) {
            LinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            q.forEachWhile(this);
        }
    }

    @Override
    public boolean test(Object o) {
        return LinkedArrayList.acceptFull(o, actual);
    }

    @Override
    public boolean hasObservers() {
        return actual.hasObservers();
    }

    @Override
    public Throwable getThrowable() {
        return actual.getThrowable();
    }

    @Override
    public boolean hasThrowable() {
        return actual.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return actual.hasComplete();
    }
}
