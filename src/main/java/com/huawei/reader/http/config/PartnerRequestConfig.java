/*
 * Reads and writes one partner host URL under a single fixed key, through the base class's plain
 * getString and put accessors.
 */
package com.huawei.reader.http.config;

/**
 * @description Partner Request Config Manager
 */
public class PartnerRequestConfig extends BaseRequestConfig {

    public String getUrlQingtingServer() {
        return getString("request_config_url_qingting_host");
    }

    public void setUrlQingtingServer(String url) {
        put("request_config_url_qingting_host", url);
    }
}
