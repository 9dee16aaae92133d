package unnamed;

/** 用户相关信息提供工具类。 */
public interface UserInfoProvider {

    /**
     * 获取用户当前名称。
     *
     * @return 用户当前名称
     */
    String getName();

    /**
     * 设置前后台监听。
     *
     * @param listener 前后台监听
     */
    void setListener(ActivityLifecycleCallback listener);

    /**
     * 当前进程处于前台还是后台。
     *
     * @return 前台，返回true；后台返回false
     */
    boolean isForeground();
}
