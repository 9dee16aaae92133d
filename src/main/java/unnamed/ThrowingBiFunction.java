/*
 * A two-argument function whose apply may throw any Throwable, checked exceptions included.
 */
package unnamed;

/**
 * 
 * BiFunction支持异常抛出
 * 
 */
@FunctionalInterface
public interface ThrowingBiFunction<T1, T2, R> {
    R apply(T1 t, T2 u) throws Throwable;
}
