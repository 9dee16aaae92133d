/*
 * Adapts a CompletionStage to Observable2: each subscription wires a fresh completion consumer to
 * a per-subscriber relay, hands the relay to the observer as its Disposable, then registers with
 * the stage.
 */
package unnamed;

import java.util.concurrent.CompletionStage;
import java.util.function.BiConsumer;

/**
 * Wraps a CompletionStage and relays its outcome to a ResultObserver:
 * an error, a non-null value as success, or completion for a null value.
 *
 * @param <T> the value type.
 */
public final class CompletionStageObservable2<T> extends Observable2<T> {

    public final CompletionStage<T> stage;

    public CompletionStageObservable2(CompletionStage<T> stage) {
        this.stage = stage;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        CompletionStageFlowable.WhenCompleteConsumer<T> when = new CompletionStageFlowable.WhenCompleteConsumer<T>();

        CompletionStageObservable2.CompletionStageObserver<T> parent = new CompletionStageObservable2.CompletionStageObserver<T>(observer, when);

        // The consumer must point at the relay before registration, since an already completed
        // stage can run the whenComplete action at once.
        when.lazySet(parent);

        // onSubscribe comes before whenComplete so the observer holds its Disposable before any
        // outcome can arrive.
        observer.onSubscribe(parent);

        stage.whenComplete(when);
    }

    public static final class CompletionStageObserver<T> implements Disposable, BiConsumer<T, Throwable> {

        public final ResultObserver<? super T> downstream;

        public final CompletionStageFlowable.WhenCompleteConsumer<T> whenReference;

        public CompletionStageObserver(ResultObserver<? super T> downstream, CompletionStageFlowable.WhenCompleteConsumer<T> whenReference) {
            this.downstream = downstream;
            this.whenReference = whenReference;
        }

        /**
         * Disposing only clears the consumer's reference to this relay and doesn't touch the
         * stage; isDisposed reads that same reference.
         */
        @Override
        public void dispose() {
            whenReference.set(null);
        }

        @Override
        public boolean isDisposed() {
            return whenReference.get() == null;
        }

        @Override
        public void accept(T t, Throwable error) {
            if (error != null) {
                downstream.onError(error);
            } else if (t != null) {
                downstream.onSuccess(t);
            } else {
                downstream.onComplete();
            }
        }
    }
}
