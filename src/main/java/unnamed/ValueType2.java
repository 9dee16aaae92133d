package unnamed;

/**
 * value的类别
 */
public enum ValueType2 {
    /**
     * 整型
     */
    TYPE_INT,
    /**
     * 字符串
     */
    TYPE_STRING,
    /**
     * boolean
     */
    TYPE_BOOLEAN,
    /**
     * json对象.
     */
    TYPE_JSON_OBJECT,
    /**
     * json数组.
     */
    TYPE_JSON_ARRAY
}
