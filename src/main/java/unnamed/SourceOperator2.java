package unnamed;

/**
 * Observable中一次转换动作的操作结构。
 *
 * @param <T> 上游Observable的数据类型。
 * @param <R> 下游Observable的数据类型。
 */
public abstract class SourceOperator2<T, R> extends Observable2<R> implements DataSourceProvider<T> {
    public final EmitterSource<T> upstream;

    /**
     * 创建数据源操作结构
     *
     * @param upstream 上游Emitter
     */
    public SourceOperator2(EmitterSource<T> upstream) {
        this.upstream = upstream;
    }

    /**
     * Final, so every operator reports the upstream passed to its constructor as its source.
     */
    @Override
    public final EmitterSource<T> source() {
        return upstream;
    }
}
