package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * 支持 Runnable 的包装类
 */
@SuppressWarnings({"ParameterCanBeLocal"})
public interface RunnableWrapper {

    /**
     * 获取包装后的 Runnable
     *
     * @return 包装后的 Runnable
     */
    @NonNull
    Runnable getWrappedRunnable();

}
