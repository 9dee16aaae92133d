/*
 * Adapts a CompletionStage into an Observable7 that delivers the stage's outcome to one observer.
 * A consumer registered with the stage forwards the outcome to the subscriber held in its atomic
 * reference, and only while that reference is set. Cancelling clears the reference, so a later
 * completion is dropped.
 */
package unnamed;

import java.util.concurrent.CompletionStage;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

public final class CompletionStageFlowable<T> extends Observable7<T> {
    public final CompletionStage<T> stage;

    public CompletionStageFlowable(CompletionStage<T> stage) {
        this.stage = stage;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> s) {
        WhenCompleteConsumer<T> whenConsumer = new WhenCompleteConsumer();
        WhenCompleteSubscriber<T> wcs = new WhenCompleteSubscriber(s, whenConsumer);
        // The consumer is linked to the subscriber before anything can call it. whenComplete is
        // registered last, after onSubscribe, so even a stage that has already completed reports
        // its outcome only after the observer holds the subscription.
        whenConsumer.lazySet(wcs);
        s.onSubscribe(wcs);
        this.stage.whenComplete(whenConsumer);
    }

    public static final class WhenCompleteConsumer<T> extends AtomicReference<BiConsumer<T, Throwable>> implements BiConsumer<T, Throwable> {
        public static final long serialVersionUID = 45838553147237545L;

        @Override
        public void accept(T v, Throwable e) {
            // Null after cancel, in which case the outcome is ignored.
            BiConsumer<T, Throwable> c = (BiConsumer)this.get();
            if (c != null) {
                c.accept(v, e);
            }

        }
    }

    public static final class WhenCompleteSubscriber<T> extends DeferredScalarSubscriber<T> implements BiConsumer<T, Throwable> {
        public static final long serialVersionUID = 4665335664328839859L;
        public final WhenCompleteConsumer<T> whenReference;

        public WhenCompleteSubscriber(StreamObserver<? super T> actual, WhenCompleteConsumer<T> whenConsumer) {
            super(actual);
            this.whenReference = whenConsumer;
        }

        @Override
        public void cancel() {
            super.cancel();
            // Unlinks this subscriber from the stage's consumer so a completion arriving after
            // cancel never reaches downstream.
            this.whenReference.set(null);
        }

        @Override
        public void accept(T v, Throwable ex) {
            if (ex != null) {
                this.downstream.onError(ex);
            } else if (v == null) {
                this.downstream.onError(new NullPointerException("The CompletionStage terminated with null."));
            } else {
                this.complete(v);
            }

        }
    }
}
