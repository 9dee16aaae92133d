package unnamed;

/**
 * 存储指定参数的两个固定键和一个值
 */
public final class ParamKey {
    public final ChecksumPair keyFirst;
    public final ChecksumPair keySecond;
    /**
     * Not part of equals or hashCode, so two keys differing only in this flag are equal.
     */
    public final boolean inverted;
    public final ScanDetection value;

    /**
     * 构造存储指定参数的两个固定键和一个值
     *
     * @param keyFirst   键1
     * @param keySecond  键2
     * @param value      值
     * @param isInverted 是否取反
     */
    public ParamKey(ChecksumPair keyFirst, ChecksumPair keySecond, ScanDetection value, boolean isInverted) {
        this.keyFirst = keyFirst;
        this.keySecond = keySecond;
        this.value = value;
        this.inverted = isInverted;
    }

    /**
     * 判断两个对象是否相等，允许为null
     *
     * @param first  对象1
     * @param second 对象2
     * @return 是否相同
     */
    public static boolean equalsNullSafe(Object first, Object second) {
        if (first == null) {
            return second == null;
        } else {
            return first.equals(second);
        }
    }

    /**
     * 取hashCode，null 时为0
     *
     * @param obj 对象
     * @return hashCode
     */
    public static int hashNullSafe(final Object obj) {
        return obj == null ? 0 : obj.hashCode();
    }

    /**
     * 取值
     *
     * @return 值
     */
    public ScanDetection getValue() {
        return value;
    }

    /**
     * 获取第一个键
     *
     * @return 第一个键
     */
    public ChecksumPair getKeyFirst() {
        return keyFirst;
    }

    /**
     * 获取第二个键
     *
     * @return 第二个键
     */
    public ChecksumPair getKeySecond() {
        return keySecond;
    }

    /**
     * 比较两个键和值是否都相同
     *
     * @param other 对象
     * @return 内容是否相同
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ParamKey)) {
            return false;
        }
        ParamKey paramKey = (ParamKey) other;
        // Order matters here: swapping the two keys gives unequal objects.
        return equalsNullSafe(keyFirst, paramKey.keyFirst)
                && equalsNullSafe(keySecond, paramKey.keySecond)
                && equalsNullSafe(value, paramKey.value);
    }

    /**
     * 是否取反
     *
     * @return 是否取反
     */
    public boolean isInverted() {
        return inverted;
    }

    /**
     * 取哈希代码
     *
     * @return 哈希值
     */
    @Override
    public int hashCode() {
        // XOR is symmetric, so keys with first and second swapped share a hash while comparing
        // unequal, and equal keys hash to 0.
        return hashNullSafe(keyFirst) ^ hashNullSafe(keySecond) ^ hashNullSafe(value);
    }

    /**
     * 是否必须放在最后
     *
     * @return 第二个键为null时为true
     */
    public boolean mustBeLast() {
        // A key with no second key can only close a sequence.
        return keySecond == null;
    }

    /**
     * 返回表示此参数键的短文本字符串，主要用于调试
     *
     * @return 文本
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // A null key prints as "null"; a null value is handled explicitly before getValue is
        // called.
        result.append("[ ").append(keyFirst).append(" , ").append(keySecond).append(" : ").append(value == null ? "null" : value.getValue()).append(" ]");
        return result.toString();
    }
}
