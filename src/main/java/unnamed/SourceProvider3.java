package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * 源提供者接口
 *
 * 用于需要被观察的源对象
 *
 * @param <T> 源发射的数据类型
 */
public interface SourceProvider3<T> {

    /**
     * 获取被观察的源
     *
     * @return 被观察的源，不能为null
     */
    @NonNull EventSourceLite<T> source();
}
