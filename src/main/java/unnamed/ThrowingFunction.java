package unnamed;

/**
 * 抛出异常的功能
 * @param <T> 入参
 * @param <R> 出参
 */
@FunctionalInterface
public interface ThrowingFunction<T, R> {
    /**
     * May throw any Throwable, checked exceptions included, so callers must catch Throwable.
     */
    R apply(T t) throws Throwable;
}
