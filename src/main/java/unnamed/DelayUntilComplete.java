/*
 * Holds back subscribing to a value source until another completion-only source finishes.
 * subscribeActual subscribes an OtherObserver to the other source. When that source completes,
 * OtherObserver subscribes a SourceObserver to the main source, which forwards success, error or
 * completion downstream. Both observers share one AtomicReference, the OtherObserver itself, which
 * holds the current upstream Disposable. So the single handle given downstream reaches whichever
 * stage is running. An error from the other source goes downstream, and the main source is not
 * subscribed in that case.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the source only after the other source has completed.
 */
public final class DelayUntilComplete<T> extends Observable2<T> {

    public final EmitterSource<T> source;

    public final SourceSubscriber other;

    public DelayUntilComplete(EmitterSource<T> source, SourceSubscriber other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        final OtherObserver<T> parent = new OtherObserver<T>(observer, source);
        other.subscribe(parent);
    }

    public static final class OtherObserver<T>
            extends AtomicReference<Disposable>
            implements RxObserverCallback, Disposable {

        public static final long serialVersionUID = 703409937383992161L;

        public final ResultObserver<? super T> downstream;

        public final EmitterSource<T> source;

        public OtherObserver(ResultObserver<? super T> actual, EmitterSource<T> source) {
            this.downstream = actual;
            this.source = source;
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
        public void onSubscribe(Disposable d) {
            // Only the first upstream is accepted, so downstream receives this object as its
            // handle just once, and that handle stays in use after the switch to the main source.
            if (DisposableSentinel.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // Runs only once the other source has completed. The new observer gets this object as
            // its parent, so the main source's Disposable is stored in the same reference.
            source.subscribe(new SourceObserver<T>(this, downstream));
        }
    }

    public static final class SourceObserver<T> implements ResultObserver<T> {

        public final AtomicReference<Disposable> parent;

        public final ResultObserver<? super T> downstream;

        public SourceObserver(AtomicReference<Disposable> parent,
                       ResultObserver<? super T> actual) {
            this.parent = parent;
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Stores the main source's Disposable in the reference shared with OtherObserver, so
            // the handle downstream already holds now reaches the main source.
            DisposableSentinel.replace(parent, d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
