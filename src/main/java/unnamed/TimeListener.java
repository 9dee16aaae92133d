package unnamed;

/**
 * Callback fired at a fixed interval; time is that interval.
 */
public interface TimeListener extends Worker {
    /**
     * 定时的时间回调，指定时间间隔的时间回调
     * @param time 间隔的时间
     */
    void onTick(long time);
}
