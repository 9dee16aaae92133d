package unnamed;

/**
 * Returning true tells the caller to skip its default error handling.
 */
public interface CustomErrorCheck {
    /**
     * 获取CustomOnError状态
     *
     * @return true 不走默认处理
     */
    boolean hasCustomOnError();
}
