package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * Receives the whole Observable6 rather than single items, and may return any type.
 */
@FunctionalInterface
public interface RxFunction2<T, R> {
    /**
     * 转换方法
     *
     * @param observable 原数据
     * @return 结果数据
     */
    R apply(@NonNull Observable6<T> observable);

}
