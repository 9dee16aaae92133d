/*
 * Loads the default service addresses from DefaultConfigLoader and writes them into HRRequestSDK:
 * nine cloud reader URLs, the default terms URL, the Qingting partner host and the analysis URL
 * for China. It runs before the URL step in both startup chains, so later steps start from these
 * values. GrsUrlImpl and TestUrlImpl then overwrite only the cloud reader URLs.
 */
package com.huawei.reader.common.start.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.start.api.IEngineInterface;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.bean.DefaultConfig;
import com.huawei.reader.http.config.DefaultConfigLoader;

/**
 * 配置文件加载子类
 * 从默认配置中加载各服务的默认地址
 *
 */
public class LocalInfoImpl extends AbstractExecutor {
    public static final String TAG = "ReaderCommon_LocalInfoImpl";

    public LocalInfoImpl(@NonNull IEngineInterface iEngineInterface) {
        super(iEngineInterface);
    }

    /**
     * Public and static so that it can be called outside a chain. It reads the config once and
     * looks up each value by key within the group it belongs to.
     */
    public static void initReadCloudDefaultUrls() {
        DefaultConfig defaultConfig = DefaultConfigLoader.getDefaultConfig();
        // The order URL comes from the key ending in "_pay", not "_order". The campaign and auth
        // entries likewise use keys with no "url" in them.
        HRRequestSDK.getCloudRequestConfig().setUrlReaderOrder(
                DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(),
                        "request_config_url_reader_pay"));
        HRRequestSDK.getCloudRequestConfig().setUrlReaderProduct(
                DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(),
                        "request_config_url_reader_product"));
        HRRequestSDK.getCloudRequestConfig().setUrlReaderUserBehavior(
                DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(),
                        "request_config_url_reader_userbehavior"));
        HRRequestSDK.getCloudRequestConfig().setUrlReaderContent(
                DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(),
                        "request_config_url_reader_content"));
        HRRequestSDK.getCloudRequestConfig().setUrlReaderPlay(
                DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(),
                        "request_config_url_reader_play"));
        HRRequestSDK.getCloudRequestConfig().setUrlReaderCampaign(
                DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(),
                        "request_config_reader_user_campaign"));
        HRRequestSDK.getCloudRequestConfig().setUrlReaderRight(
                DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(),
                        "request_config_url_reader_right"));
        HRRequestSDK.getCloudRequestConfig().setUrlReaderAssets(
                DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(),
                        "request_config_url_reader_assets"));
        HRRequestSDK.getCloudRequestConfig().setUrlReaderUserAuth(
                DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(),
                        "request_config_reader_user_auth"));

        // The terms and partner addresses come from their own config groups, not from the reader
        // service configs.
        String defaultUrlTms =
                DefaultConfig.getValueFromConfigs(defaultConfig.getTmsAddresses(), "request_config_url_default_tms");
        HRRequestSDK.getTmsRequestConfig().setDefaultTMSUrl(defaultUrlTms);
        String defaultUrlQingting = DefaultConfig.getValueFromConfigs(defaultConfig.getPartnerAddresses(),
                "request_config_url_qingting_host");
        HRRequestSDK.getPartnerRequestConfig().setUrlQingtingServer(defaultUrlQingting);

        // The analysis URL is kept in the reader service group, and only the China URL is set
        // here.
        String analysisUrl = DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(),
                "request_config_url_analysis_china");
        HRRequestSDK.getAnalysisConfig().setChinaUrl(analysisUrl);
    }

    @Override
    public void execute() {
        Logger.e(TAG, "LocalInfoImpl execute ");
        // The defaults must be in place before the step reports finished, because the next steps
        // read or overwrite them.
        initReadCloudDefaultUrls();
        mIEngineInterface.onExecutorFinished(this);
    }
}
