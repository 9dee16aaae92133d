package unnamed;

/**
 * 结果回调
 *
 */
public interface ResultCallback8 {
    /**
     * 结果回调
     *
     * @param isSuccess 是否成功
     * @param retCode 结果码
     */
    void result(boolean isSuccess, int retCode);
}
