package unnamed;

/**
 * Maps each element of a collection, also given its position in that collection.
 */
public interface ValueTransfer<T> {
    /**
     * @param original 传入的值
     * @param index 该值在传入集合的索引
     * @return 转换后的值
     */
    T transfer(T original, int index);
}
