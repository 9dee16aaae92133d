/*
 * Sets the Qingting partner host from the default config, using the same lookup LocalInfoImpl
 * performs. It does not extend AbstractExecutor, so it stands outside any engine chain.
 */
package com.huawei.reader.common.start.impl;

import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.bean.DefaultConfig;
import com.huawei.reader.http.config.DefaultConfigLoader;

/**
 * QTServer处理
 *
 */
public class QTServerImpl {
    /**
     * 执行配置的QTServer
     */
    public void execute() {
        DefaultConfig defaultConfig = DefaultConfigLoader.getDefaultConfig();
        String defaultUrlQingting = DefaultConfig.getValueFromConfigs(defaultConfig.getPartnerAddresses(),
                "request_config_url_qingting_host");
        HRRequestSDK.getPartnerRequestConfig().setUrlQingtingServer(defaultUrlQingting);
    }
}
