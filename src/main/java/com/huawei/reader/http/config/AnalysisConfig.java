/*
 * Stores and reads the China analysis URL under a prefixed key in the shared request config store.
 */
package com.huawei.reader.http.config;

public class AnalysisConfig extends BaseRequestConfig {
    private static final String CONFIG_KEY_URL_ANALYSIS_CHINA = ConfigKey.REQUEST_KEY_PREFIX + "url_analysis_china";

    public String getChinaUrl() {
        return getString(CONFIG_KEY_URL_ANALYSIS_CHINA);
    }

    public void setChinaUrl(String chinaUrl) {
        put(CONFIG_KEY_URL_ANALYSIS_CHINA, chinaUrl);
    }
}
