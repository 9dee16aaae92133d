/*
 * Adapts a CompletionStage into a single-value source. Each subscription builds a forwarding
 * consumer and an emitter and links them, gives the emitter to the observer, and only then
 * registers the consumer on the stage. The consumer reaches the emitter through an
 * AtomicReference, so disposing clears that link, and a stage that completes afterwards finds null
 * and delivers nothing.
 */
package unnamed;

import java.util.concurrent.CompletionStage;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

/**
 * Signals the value or error of a {@link CompletionStage} to the subscribed observer.
 * @param <T> the value type
 */
public final class CompletionStageSingle<T> extends Observable4<T> {

    public final CompletionStage<T> stage;

    public CompletionStageSingle(CompletionStage<T> stage) {
        this.stage = stage;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        CompletionConsumer<T> consumer = new CompletionConsumer<>();
        CompletionStageObserver<T> parent = new CompletionStageObserver<>(observer, consumer);
        // The link has to be in place before whenComplete, because a stage that is already
        // complete can run the consumer during registration.
        consumer.lazySet(parent);

        // The observer receives its Disposable before any result can arrive, which keeps
        // onSubscribe ahead of the terminal signal.
        observer.onSubscribe(parent);

        stage.whenComplete(consumer);
    }

    public static final class CompletionStageObserver<T> extends SingleEmitter<T>
    implements BiConsumer<T, Throwable> {

        public static final long serialVersionUID = 4665335664328839859L;

        public final CompletionConsumer<T> whenReference;

        public CompletionStageObserver(ReactiveObserver<? super T> actual,
                CompletionConsumer<T> whenReference) {
            super(actual);
            this.whenReference = whenReference;
        }

        @Override
        public void dispose() {
            super.dispose();
            // A stage offers no way to unregister, so clearing the reference is what stops later
            // completions from reaching this emitter.
            whenReference.set(null);
        }

        @Override
        public void accept(T value, Throwable error) {
            if (error != null) {
                downstream.onError(error);
            } else
            if (value != null) {
                complete(value);
            } else {
                // A normal completion with a null value becomes an error, since null cannot be
                // emitted as a value.
                downstream.onError(new NullPointerException("The CompletionStage terminated with null."));
            }
        }
    }

    public static final class CompletionConsumer<T>
    extends AtomicReference<BiConsumer<T, Throwable>>
    implements BiConsumer<T, Throwable> {

        public static final long serialVersionUID = 45838553147237545L;

        @Override
        public void accept(T value, Throwable error) {
            BiConsumer<T, Throwable> c = get();
            if (c != null) {
                c.accept(value, error);
            }
        }

    }
}
