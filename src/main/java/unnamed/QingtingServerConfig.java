package unnamed;

/**
 * host config area
 */
public class QingtingServerConfig extends KeyValueConfig {
    /**
     * 获取蜻蜓服务地址
     */
    public String getUrlQingtingServer() {
        // Getter and setter must use the same key string to stay paired.
        return getString("request_config_url_qingting_host");
    }

    /**
     * 设置蜻蜓服务地址
     */
    public void setUrlQingtingServer(String value) {
        put("request_config_url_qingting_host", value);
    }
}
