/*
 * Wraps a source stream so that a consumer runs on each item after that item has been handed
 * downstream. subscribeActual picks one of two subscriber wrappers based on the observer's type,
 * and each wrapper forwards signals to the downstream observer. When fusion is negotiated, items
 * are drained through poll and the consumer runs there instead of in onNext.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

public final class ObservableDoOnNext<T> extends AbstractSourceObservable<T, T> {
    public final ThrowingConsumer<? super T> onAfterNext;

    public ObservableDoOnNext(Observable7<T> source, ThrowingConsumer<? super T> onAfterNext) {
        super(source);
        this.onAfterNext = onAfterNext;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        // Conditional observers get the wrapper that also implements tryOnNext, so those calls
        // reach the downstream's own tryOnNext.
        if (observer instanceof ConditionalObserver) {
            this.source.subscribe(new DoOnNextConditionalSubscriber((ConditionalObserver) observer, this.onAfterNext));
        } else {
            this.source.subscribe(new DoOnNextSubscriber(observer, this.onAfterNext));
        }
    }

    public static final class DoOnNextSubscriber<T> extends FusionSubscriber<T, T> {
        public final ThrowingConsumer<? super T> onAfterNext;

        public DoOnNextSubscriber(StreamObserver<? super T> observer, ThrowingConsumer<? super T> onAfterNext) {
            super(observer);
            this.onAfterNext = onAfterNext;
        }

        @Override
        public void onNext(T t) {
            // Items that arrive after the inherited done flag is set are dropped. The downstream
            // sees each item before the consumer runs, and a consumer failure goes to fail rather
            // than being thrown to the source.
            if (!this.done) {
                this.downstream.onNext(t);
                // With fusionMode 0 the consumer runs here. For any other mode it is left to poll,
                // so each item is consumed once.
                if (this.fusionMode == 0) {
                    try {
                        this.onAfterNext.accept(t);
                    } catch (Throwable th) {
                        fail(th);
                    }
                }
            }
        }

        @Override
        @Nullable
        public T poll() throws Throwable {
            // Runs the consumer on each drained item before returning it, and a consumer exception
            // propagates out of poll. A null poll means the queue is empty and skips the consumer.
            T poll = this.queue.poll();
            if (poll != null) {
                this.onAfterNext.accept(poll);
            }
            return poll;
        }

        @Override
        public int requestFusion(int mode) {
            return requestFusion2(mode);
        }
    }

    public static final class DoOnNextConditionalSubscriber<T> extends RxOperatorSubscriber<T, T> {
        public final ThrowingConsumer<? super T> onAfterNext;

        public DoOnNextConditionalSubscriber(ConditionalObserver<? super T> actual, ThrowingConsumer<? super T> onAfterNext) {
            super(actual);
            this.onAfterNext = onAfterNext;
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
            if (this.sourceMode == 0) {
                try {
                    this.onAfterNext.accept(t);
                } catch (Throwable th) {
                    failWith(th);
                }
            }
        }

        @Override
        public boolean tryOnNext(T t) {
            // The consumer runs whether or not the downstream accepted the item, and the
            // downstream's result is returned unchanged.
            boolean tryOnNext = this.downstream.tryOnNext(t);
            try {
                this.onAfterNext.accept(t);
            } catch (Throwable th) {
                failWith(th);
            }
            return tryOnNext;
        }

        @Override
        @Nullable
        public T poll() throws Throwable {
            T poll = this.queue.poll();
            if (poll != null) {
                this.onAfterNext.accept(poll);
            }
            return poll;
        }

        @Override
        public int requestFusion(int mode) {
            return establishFusion(mode);
        }
    }
}
