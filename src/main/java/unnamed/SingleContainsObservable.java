/*
 * Wraps a single-value source and emits whether the comparer accepts the pair of the emitted value
 * and the stored value. Each subscription wraps the downstream observer in a ContainsObserver that
 * forwards subscription and errors unchanged and converts the one success value into a Boolean.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

/**
 * Emit true or false.
 *
 * <p>
 * 使用 comparer 比较被订阅者发出的值与 value，并发出比较结果.
 * </p>
 *
 * @param <T> 被订阅者的值类型
 */
public final class SingleContainsObservable<T> extends Observable6<Boolean> {
    /**
     * The source Observable
     */
    public final EventSource3<T> source;
    /**
     * The value to compare against
     */
    public final Object value;
    /**
     * The comparer
     */
    public final ThrowingBiPredicate<Object, Object> comparer;

    public SingleContainsObservable(EventSource3<T> source, Object value,
                                    ThrowingBiPredicate<Object, Object> comparer) {
        this.source = source;
        this.value = value;
        this.comparer = comparer;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super Boolean> responseObserver) {
        source.subscribe(new ContainsObserver(responseObserver));
    }

    public final class ContainsObserver implements SingleResultObserver<T> {
        public final SingleResultObserver<? super Boolean> downstream;

        public ContainsObserver(SingleResultObserver<? super Boolean> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The upstream disposable goes straight downstream, so disposing the result disposes
            // the source.
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onSuccess(T v) {
            boolean result;
            try {
                result = comparer.test(v, value);
            } catch (Throwable e) {
                // Fatal throwables are rethrown here; any other comparer failure becomes an error
                // signal, and the return prevents a success from following it.
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }
            downstream.onSuccess(result);
        }
    }
}
