/*
 * Adapts a CompletionStage into a single-result source. Each subscription creates a
 * WhenCompleteConsumer and a CompletionObserver that refer to each other, hands the observer to
 * the subscriber as its Disposable, and registers the consumer with the stage. The observer turns
 * the stage's value or error into onSuccess or onError. Disposing clears the consumer's reference
 * to the observer.
 */
package unnamed;

import java.util.concurrent.CompletionStage;
import java.util.function.BiConsumer;

public final class SingleFromCompletionStage<T> extends Observable6<T> {
    public final CompletionStage<T> stage;

    public SingleFromCompletionStage(CompletionStage<T> completionStage) {
        this.stage = completionStage;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> singleResultObserver) {
        CompletionStageFlowable.WhenCompleteConsumer<T> whenCompleteConsumer = new CompletionStageFlowable.WhenCompleteConsumer<>();
        CompletionObserver<T> completionObserver = new CompletionObserver<>(singleResultObserver, whenCompleteConsumer);
        // The link is set, and the subscriber gets its Disposable, before whenComplete is called.
        // An already completed stage runs its action right away during that call.
        whenCompleteConsumer.lazySet(completionObserver);
        singleResultObserver.onSubscribe(completionObserver);
        this.stage.whenComplete(whenCompleteConsumer);
    }

    public static final class CompletionObserver<T> implements Disposable, BiConsumer<T, Throwable> {
        public final SingleResultObserver<? super T> downstream;
        public final CompletionStageFlowable.WhenCompleteConsumer<T> whenReference;

        public CompletionObserver(SingleResultObserver<? super T> singleResultObserver, CompletionStageFlowable.WhenCompleteConsumer<T> whenCompleteConsumer) {
            this.downstream = singleResultObserver;
            this.whenReference = whenCompleteConsumer;
        }

        @Override
        public void dispose() {
            this.whenReference.set(null);
        }

        @Override
        public boolean isDisposed() {
            return this.whenReference.get() == null;
        }

        @Override
        public void accept(T t, Throwable th) {
            // A null value with no error becomes a NullPointerException, so onSuccess is only
            // given non-null values.
            if (th != null) {
                this.downstream.onError(th);
            } else if (t != null) {
                this.downstream.onSuccess(t);
            } else {
                this.downstream.onError(new NullPointerException("The CompletionStage terminated with null."));
            }
        }
    }
}
