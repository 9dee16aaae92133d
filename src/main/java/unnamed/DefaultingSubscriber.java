package unnamed;

import java.util.NoSuchElementException;

/**
 * 默认订阅者实现类
 * 继承自DisposableFuture，用于处理带默认值的异步订阅
 * @param <T> 订阅值的类型参数
 */
public final class DefaultingSubscriber<T> extends DisposableFuture<T> {
    public final boolean hasDefault;
    public final T defaultValue;
    
    /**
     * 构造默认订阅者
     * @param hasDefault 是否存在默认值
     * @param defaultValue 默认值
     */
    public DefaultingSubscriber(boolean hasDefault, T defaultValue) {
        this.hasDefault = hasDefault;
        this.defaultValue = defaultValue;
    }
    
    /**
     * 处理完成信号
     * 当没有发射任何值时被调用
     */
    @Override
    public void onComplete() {
        // 检查是否已经完成，避免重复处理完成信号
        if (!isDone()) {
            // 清除当前值
            clearValue();
            // Reached only if no earlier onNext completed the future, since onNext completes it.
            // The stored value is cleared before falling back to the default or to
            // NoSuchElementException.
            if (this.hasDefault) {
                complete(this.defaultValue);
            } else {
                // 如果没有默认值，通告NoSuchElementException异常
                completeExceptionally(new NoSuchElementException());
            }
        }
    }
    
    /**
     * 处理下一个值信号
     * @param value 接收到的值
     */
    @Override
    public void onNext(T value) {
        // 将接收到的值作为结果值
        complete(value);
    }
}
