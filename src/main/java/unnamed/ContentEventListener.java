package unnamed;

/**
 * Has a single abstract method, so it can be supplied as a lambda.
 */
public interface ContentEventListener {
    /**
     * 获取到返回数据后回调
     * @param http http包
     * @param msg 数据包
     * @param userTag 特定Tag
     * @param dataSource 数据来源
     */
    void onHttpEvent(HttpCache http, ResultFormat msg, Object userTag, UiHttpEventListener.DataSource2 dataSource);
}
