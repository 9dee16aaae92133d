package unnamed;

public interface UserDeviceInfo {

    /**
     * 返回用户userId
     *
     * @return 用户userId
     */
    String getUserId();

    /**
     * 返回设备id
     *
     * @return 设备id
     */
    String getDid();

    /**
     * 获取用户鉴权成功的Token令牌
     *
     * @return token
     */
    String getToken();

    /**
     * 标识渠道
     *
     * @return 渠道
     */
    String getChannel();

    /**
     * 标识客户端版本号(VersionName)
     *
     * @return 版本号
     */
    String getAppVersion();
}
