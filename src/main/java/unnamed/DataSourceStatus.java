package unnamed;

/**
 * Outcome of a data load, covering rate limiting and results served from cache.
 */
public enum DataSourceStatus {
    /**
     * 数据加载成功
     */
    SUCCESS,
    /**
     * 数据加载为空
     */
    EMPTY,
    /**
     * 数据加载失败
     */
    FAILED,
    /**
     * 限流
     */
    DAILY_LIMIT,
    /**
     * 加载缓存
     */
    CACHE;
}
