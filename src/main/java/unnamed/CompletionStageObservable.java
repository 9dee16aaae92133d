/*
 * Adapts a CompletionStage into an Observable5 that reports only how the stage ended: the stage's
 * value is dropped, and the observer gets onComplete on success or onError on failure. Each
 * subscription creates one WhenCompleteConsumer and one CompletionStageObserver that point at each
 * other. The observer goes to the subscriber as its Disposable before the consumer is registered
 * on the stage.
 */
package unnamed;

import java.util.concurrent.CompletionStage;
import java.util.function.BiConsumer;

public final class CompletionStageObservable<T> extends Observable5 {

    private final CompletionStage<T> stage;

    public CompletionStageObservable(CompletionStage<T> stage) {
        this.stage = stage;
    }

    @Override
    public void subscribeActual(RxObserverCallback observer) {
        CompletionStageFlowable.WhenCompleteConsumer<T> bc = new CompletionStageFlowable.WhenCompleteConsumer<>();
        final CompletionStageObserver<T> sp = new CompletionStageObserver<>(observer, bc);
        // Set before onSubscribe because isDisposed reports true while this reference is null, so
        // the subscriber would otherwise receive an already-disposed handle.
        bc.lazySet(sp);
        observer.onSubscribe(sp);
        // Registered last, so that if the stage has already completed and the callback runs at
        // once on this thread, the subscriber already holds its Disposable.
        stage.whenComplete(bc);
    }

    public static final class CompletionStageObserver<T> implements Disposable, BiConsumer<T, Throwable> {
        final RxObserverCallback downstream;
        final CompletionStageFlowable.WhenCompleteConsumer<T> whenReference;

        public CompletionStageObserver(RxObserverCallback downstream,
                                       CompletionStageFlowable.WhenCompleteConsumer<T> whenReference) {
            this.downstream = downstream;
            this.whenReference = whenReference;
        }

        @Override
        public void dispose() {
            // Nulling the shared reference is the only disposal state, and isDisposed reads it
            // back.
            whenReference.set(null);
        }

        @Override
        public boolean isDisposed() {
            return whenReference.get() == null;
        }

        @Override
        public void accept(T value, Throwable error) {
            // The completed value is never forwarded, so the observer sees either termination
            // signal and no items.
            if (error != null) {
                downstream.onError(error);
            } else {
                downstream.onComplete();
            }
        }

    }
}
