package unnamed;

/**
 * Reordering constants changes their ordinal() values.
 */
public enum LoadState {

    /**
     * 无效状态
     */
    INVALID,

    /**
     * 等待加载
     */
    PENDING,

    /**
     * 开始加载
     */
    STARTING,

    /**
     * 加载失败
     */
    FAILED,

    /**
     * 加载完毕
     */
    COMPLETE,

    /**
     * 暂停状态
     */
    PAUSE
}
