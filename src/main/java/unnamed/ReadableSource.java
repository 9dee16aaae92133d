package unnamed;

/**
 * 可读的来源，同时可被释放
 *
 * @param <T> 提供元素的类型
 */
public interface ReadableSource<T> extends FusionRequester<T>, Disposable {
}
