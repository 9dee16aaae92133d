/*
 * Wraps a single-value source so a given action runs before the downstream observer sees its
 * success or error. subscribeActual subscribes the source with an inner observer that passes the
 * subscription through unchanged and runs onTerminate ahead of each terminal signal.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * 在下游观察者接收到上游发射的终止事件（成功或失败）之前，执行指定操作的 Single 操作符
 */
public final class SingleDoOnTerminate<T> extends Observable6<T> {

    public final EventSource3<T> source;
    public final ThrowingRunnable onTerminate;

    /**
     * 创建一个 {@link SingleDoOnTerminate} 对象的实例
     *
     * @param source      上游发射数据的源数据源对象
     * @param onTerminate 接收到上游发射的任何终止事件（成功或失败）之前需要执行的操作
     */
    public SingleDoOnTerminate(EventSource3<T> source, ThrowingRunnable onTerminate) {
        this.source = source;
        this.onTerminate = onTerminate;
    }

    @Override
    public void subscribeActual(final SingleResultObserver<? super T> observer) {
        source.subscribe(new SingleDoOnTerminateObserver(observer));
    }

    /**
     * 在下游观察者接收到上游发射的任何终止事件（成功或失败）之前，执行操作的观察者封装类
     */
    public final class SingleDoOnTerminateObserver implements SingleResultObserver<T> {

        public final SingleResultObserver<? super T> downstream;

        public SingleDoOnTerminateObserver(SingleResultObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T t) {
            // If the action throws, the success value is dropped and the downstream receives that
            // error instead; throwIfFatal rethrows fatal throwables rather than delivering them.
            try {
                onTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            downstream.onSuccess(t);
        }

        @Override
        public void onError(Throwable throwable) {
            // An action failure does not hide the source error: both are combined into one
            // CompositeException, with the original error first.
            try {
                onTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                throwable = new CompositeException(throwable, e);
            }
            downstream.onError(throwable);
        }
    }
}
