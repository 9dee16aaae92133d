package unnamed;

/**
 * 阅读时长统计接口
 * 
 */
public interface ReadingDurationStats {
    
    /**
     * 获取总阅读时长
     * @return 总阅读时长
     */
        long getTotalDuration();

       /**
        * This is the only setter here; apart from reset, every other member is a read-only query.
        */
       void setPaused(boolean paused);
    
    /**
     * 获取前台时长
     * @return 前台时长
     */
        long getForegroundTime();
    
    /**
     * 获取后台时长
     * @return 后台时长
     */
        long getBackgroundTime();
    
    /**
     * 获取会话数量
     * @return 会话数量
     */
        long getSessionCount();
    
    /**
     * 获取最后活动时间
     * @return 最后活动时间戳
     */
    long getLastActiveTime();
    
    /**
     * 重置统计
     */
    void reset();

        long getReadDuration();

    long getIdleTime();

        long getStartTimestamp();

    long getEndTimestamp();

}
