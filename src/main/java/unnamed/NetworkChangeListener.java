package unnamed;

/**
 * 监听通知网络变化
 */
public interface NetworkChangeListener {
    /**
     * network change
     */
    void networkChange();

}
