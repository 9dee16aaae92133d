package unnamed;

/**
 * 参数检查工具类
 */

public final class Preconditions3 {

    /**
     * 检查一个boolean是否为true
     *
     * @param b       boolean类型标志
     * @param message 异常信息
     */
    public static void checkArgument(boolean b, final String message) {
        if (!b) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 检查一个对象是否为空
     *
     * @param reference 对象
     * @param message   异常信息
     */
    public static void checkNotNull(final Object reference, final String message) {
        if (reference == null) {
            // The message gets " == null" appended, so checkNotNull(dir, "cacheDir") throws
            // "cacheDir == null".
            throw new NullPointerException(message + " == null");
        }
    }
}
