/*
 * Reads and writes one service host address under the key request_config_url_qingting_host,
 * through the getString and put inherited from BaseRequestConfig.
 */
package unnamed;

import com.huawei.reader.http.config.BaseRequestConfig;

/**
 * host config area
 */
public class QingtingServerConfig extends BaseRequestConfig {
    /**
     * 获取蜻蜓服务地址
     */
    public String getUrlQingtingServer() {
        return getString("request_config_url_qingting_host");
    }

    /**
     * 设置蜻蜓服务地址
     */
    public void setUrlQingtingServer(String value) {
        put("request_config_url_qingting_host", value);
    }
}
