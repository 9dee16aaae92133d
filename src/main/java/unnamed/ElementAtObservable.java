package unnamed;

import java.util.NoSuchElementException;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * 发射上游指定 index 处的项目；上游项目不足时发射默认值，默认值为 null 且 errorOnFewer 为 true 时抛出 NoSuchElementException。
 *
 * @param <T> 元素类型
 */
public final class ElementAtObservable<T> extends AbstractSourceWrapper<T, T> {

    // 默认值
    public final T defaultValue;

    // 获取的 index
    public final long index;

    // 项目不足且没有默认值时是否抛出异常
    public final boolean errorOnFewer;


    public ElementAtObservable(OnSubscribeSource<T> source, long index, T defaultValue, boolean errorOnFewer) {
        super(source);
        this.index = index;
        this.defaultValue = defaultValue;
        this.errorOnFewer = errorOnFewer;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        // Each subscriber gets its own observer, so count and done are kept per subscription.
        source.subscribe(new ElementAtObserver<>(observer, index, defaultValue, errorOnFewer));
    }


    /**
     * 观察上游并向下游发射指定 index 处项目的观察者。
     *
     * @param <T> 元素类型
     */
    public static final class ElementAtObserver<T> implements ReactiveObserver<T>, Disposable {

        /** <ul> downStream 下游的 observer  */
        public final ReactiveObserver<? super T> downstream;

        /** <ul> 默认值  */
        public final T defaultValue;

        /**
         * <ul> 期望的index
         */
        public final long index;

        /** <ul> 出错误是否中断，针对 {@link #onComplete()} ,正常情况当出现 {@link #index} > n 时抛出异常 */
        public final boolean errorOnFewer;

        /** <ul> 上游 */
        public Disposable upstream;

        /** <ul> 当前 n 计数 */
        public long count;

        /** <ul> 是否完成 */
        public boolean done;

        /**
         * Constructor.
         *
         * @param actual 下游的 oberver
         * @param index  需要 index
         * @param defaultItem 默认值 item
         * @param errorOnFewer 是否出错
         */
        public ElementAtObserver(ReactiveObserver<? super T> actual, long index, T defaultItem, boolean errorOnFewer) {
            this.downstream = actual;
            this.index = index;
            this.defaultValue = defaultItem;
            this.errorOnFewer = errorOnFewer;
        }

        @Override
        public void onNext(T value) {
            // 完成就不需要在执行了
            if (done) {
                return;
            }
            // The index is zero-based. With index 2, items 0 and 1 only advance count, and the
            // third item is emitted.
            long on = count;
            // 正好这只需要的 n=index
            if (on == index) {
                // done is set before disposing, so any item that arrives after the match is
                // ignored and any later error goes to RxJavaPlugins.
                done = true;
                // Upstream is cancelled before the downstream receives the value, so this
                // subscription produces no further items.
                upstream.dispose();
                downstream.onNext(value);
                downstream.onComplete();
                return;
            } else {
                count = on + 1;
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // The downstream has already had a terminal event, so a late error goes to the global
            // handler instead.
            if (done) {
                RxJavaPlugins.onError(throwable);
                return;
            }
            done = true;
            downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                // 默认值
                T v = defaultValue;
                // 默认值为 null && errorOnFewer =true 出错
                if (v == null && errorOnFewer) {
                    // This is reached only when upstream completed with fewer than index + 1
                    // items.
                    downstream.onError(new NoSuchElementException());
                } else {
                    // With a null default and errorOnFewer false, the downstream completes without
                    // receiving any item.
                    if (v != null) {
                        // 默认值不为 null，那么就需要发送给下游
                        downstream.onNext(v);
                    }
                    downstream.onComplete();
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // 注册
            if (DisposableHelper.validate(upstream, d)) {
                // validate rejects a second subscription, so upstream is assigned only once.
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            // dispose and isDisposed assume onSubscribe has already stored upstream.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
