package unnamed;

/**
 *值抽象类3
 *
 */
public abstract class ValueHolder3<T> {
    /**
     * 获取对应的值
     *
     * @return 值
     */
    public abstract T getVal();
}
