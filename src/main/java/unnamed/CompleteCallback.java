package unnamed;

/**
 * Callback taking a type string whose values the calling code defines.
 */
public interface CompleteCallback {
    /**
     * 回调
     *
     * @param type 类型
     */
    void complete(String type);
}
