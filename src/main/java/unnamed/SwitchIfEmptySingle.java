/*
 * An operator that passes on a source's single value or error unchanged, but if the source
 * completes empty, it subscribes to the fallback source and sends that source's events to the same
 * downstream. SwitchIfEmptyObserver is itself the AtomicReference that holds the active
 * Disposable. When the first source completes, it clears that slot and passes itself to
 * FallbackObserver, which stores the fallback's handle there. A single dispose() therefore cancels
 * whichever source is running.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

//源数据流为空时，以另一个数据流替代
public final class SwitchIfEmptySingle<T> extends SourceOperator2<T, T> {

    public final EmitterSource<? extends T> fallback;

    public SwitchIfEmptySingle(EmitterSource<T> source, EmitterSource<? extends T> other) {
        super(source);
        this.fallback = other;
    }


    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        SwitchIfEmptyObserver<T> oe = new SwitchIfEmptyObserver<>(observer, fallback);
        upstream.subscribe(oe);
    }

    public static final class SwitchIfEmptyObserver<T>
            extends AtomicReference<Disposable>
            implements ResultObserver<T>, Disposable {

        public static final long serialVersionUID = -2223459372976438024L;
        public final ResultObserver<? super T> downstream;

        public final EmitterSource<? extends T> other;

        public SwitchIfEmptyObserver(ResultObserver<? super T> actual, EmitterSource<? extends T> other) {
            this.downstream = actual;
            this.other = other;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Downstream gets this observer as its handle only after the first upstream handle has
            // been stored.
            if (DisposableSentinel.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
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
            Disposable d = get();
            // A disposed observer never starts the fallback. The compareAndSet clears the finished
            // upstream's handle so the fallback's handle can be stored, and only one completion
            // can win it.
            if (d != DisposableSentinel.DISPOSED && compareAndSet(d, null)) {
                other.subscribe(new FallbackObserver<>(downstream, this));
            }
        }

        @Override
        public void dispose() {
            DisposableSentinel.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableSentinel.isDisposed(get());
        }

        public static final class FallbackObserver<T> implements ResultObserver<T> {

            public final ResultObserver<? super T> downstream;

            public final AtomicReference<Disposable> parent;

            public FallbackObserver(ResultObserver<? super T> actual, AtomicReference<Disposable> p) {
                this.downstream = actual;
                this.parent = p;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Downstream already holds the parent as its handle, so this only stores the
                // fallback's Disposable and does not call downstream.onSubscribe again.
                DisposableSentinel.setOnce(parent, d);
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
}
