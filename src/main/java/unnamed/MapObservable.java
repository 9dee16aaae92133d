/*
 * Reactive map operator: subscribing wraps the downstream observer in MapSubscriber, which applies
 * the mapper to each upstream item and rejects null results. It supports operator fusion: in a
 * fused mode the upstream item is not mapped in onNext; a null signal tells downstream to pull,
 * and poll maps each queued item on demand.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

import java.util.Objects;

public final class MapObservable<T, U> extends AbstractSourceWrapper<T, U> {

    public final ThrowingFunction<? super T, ? extends U> mapper;

    public MapObservable(OnSubscribeSource<T> source, ThrowingFunction<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super U> observer) {
        this.source.subscribe(new MapSubscriber<T, U>(observer, this.mapper));
    }

    public static final class MapSubscriber<T, U> extends FuseableObserver<T, U> {

        public final ThrowingFunction<? super T, ? extends U> mapper;
        public MapSubscriber(ReactiveObserver<? super U> actual, ThrowingFunction<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            // Once done is set, further items are ignored.
            if (this.done) {
                return;
            }
            // In a fused mode the value travels through the queue, not this call.
            if (this.sourceMode != 0) {
                this.actual.onNext(null);
                return;
            }

            U v;
            try {
                v = Objects.requireNonNull(this.mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                this.fail(ex);
                return;
            }
            this.actual.onNext(v);
        }

        @Nullable
        @Override
        public U poll() throws Throwable {
            T t = this.queue.poll();
            if (t != null) {
                // Here exceptions and null results propagate to the poller instead of going
                // through fail.
                U value = Objects.requireNonNull(this.mapper.apply(t), "The mapper function returned a null value.");
                return value;
            }

            return null;
        }

        @Override
        public int requestFusion(int mode) {
            return this.establishFusion(mode);
        }
    }
}
