/*
 * Operator that, on each subscription, wraps the downstream observer in an
 * ElementAtOperator.ElementAtObserver holding the stored index and subscribes that wrapper to the
 * source.
 */
package unnamed;

/**
 * 获取指定索引的元素
 *
 */
public final class ObservableElementAt<T> extends
        Observable2<T> {

    /**
     * 原始数据源
     **/
    public final EventSourceLite<T> source;
    /**
     * 需要获取元素的index
     **/
    public final long index;

    public ObservableElementAt(EventSourceLite<T> source, long index) {
        this.source = source;
        this.index = index;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        source.subscribe(new ElementAtOperator.ElementAtObserver<>(observer, index));
    }
}
