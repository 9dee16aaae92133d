package unnamed;

/**
 * Push token operations keyed by appId. getToken returns void, so it hands no token back itself.
 */
public interface PushTokenManager {
    /**
     * 设置Push sdk token
     */
    void setToken(String token);

    /**
     * 获取Push sdk token
     */
    void getToken(String appId);

    /**
     * 删除本地和push sdk中token
     */
    void deleteToken(String appId);

    /**
     * 检查通知栏是否打开
     */
    boolean checkNotificationOpen();

    /**
     * 设置是否接收通知消息
     */
    void setReceiveNotifyMsg(boolean enable);

}
