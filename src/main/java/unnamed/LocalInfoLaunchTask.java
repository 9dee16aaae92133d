/*
 * Serves as a launch step that copies service URLs from the default configuration into the request
 * SDK's cloud, TMS, partner and analysis configs, then reports itself finished. Each URL is looked
 * up by a fixed key with DefaultConfig.getValueFromConfigs, in one of three config groups of the
 * same DefaultConfig.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.DefaultConfig;

public class LocalInfoLaunchTask extends ExecutableTask {


    public LocalInfoLaunchTask(@NonNull LaunchContext launchContext) {
        super(launchContext);
    }

    @Override
    public void execute() {
        AppLog.error5("Launch_LocalInfoImpl", "LocalInfoImpl execute ");
        // Configs are loaded synchronously before the finish notice, so the listener is told only
        // after all URLs are set.
        loadDefaultConfigs();
        executorListener.onExecutorFinished(this);
    }

    /**
     * The method is static, so it can run without a task instance. It reads the default config
     * once and reuses it for every lookup.
     */
    public static void loadDefaultConfigs() {
        DefaultConfig defaultConfig = DefaultConfigLoader2.getDefaultConfig();
        // The cloud request URLs all come from the reader service group. Some keys lack the url_
        // segment, such as request_config_reader_user_campaign and
        // request_config_reader_user_auth, so copy keys exactly when adding entries.
        HrRequestSdk.getCloudRequestConfig().setUrlReaderOrder(DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_pay"));
        HrRequestSdk.getCloudRequestConfig().setUrlReaderProduct(DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_product"));
        HrRequestSdk.getCloudRequestConfig().setUrlReaderUserBehavior(DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_userbehavior"));
        HrRequestSdk.getCloudRequestConfig().setUrlReaderContent(DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_content"));
        HrRequestSdk.getCloudRequestConfig().setUrlReaderPlay(DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_play"));
        HrRequestSdk.getCloudRequestConfig().setUrlReaderCampaign(DefaultConfig
                .getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_reader_user_campaign"));
        HrRequestSdk.getCloudRequestConfig().setUrlReaderRight(DefaultConfig
                .getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_right"));
        HrRequestSdk.getCloudRequestConfig().setUrlReaderAssets(DefaultConfig
                .getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_assets"));
        HrRequestSdk.getCloudRequestConfig().setUrlReaderUserMessage(DefaultConfig
                .getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_message"));
        HrRequestSdk.getCloudRequestConfig().setUrlReaderUserServer(DefaultConfig
                .getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_user_server"));
        HrRequestSdk.getCloudRequestConfig().setUrlReaderUserAuth(DefaultConfig
                .getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_reader_user_auth"));

        // The TMS and partner hosts come from their own groups, getTmsAddresses and
        // getPartnerAddresses, not from the reader service group.
        String defaultTMSUrl = DefaultConfig.getValueFromConfigs(defaultConfig.getTmsAddresses(), "request_config_url_default_tms");
        HrRequestSdk.getTmsRequestConfig().setDefaultTMSUrl(defaultTMSUrl);

        String qingtingUrl = DefaultConfig.getValueFromConfigs(defaultConfig.getPartnerAddresses(), "request_config_url_qingting_host");
        HrRequestSdk.getPartnerRequestConfig().setUrlQingtingServer(qingtingUrl);

        // The analysis HA URL is read from the reader service group again, not from a group of its
        // own.
        String defaultUrl = DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_analysis_default");
        HrRequestSdk.getAnalysisConfig().setHaUrl(defaultUrl);
    }
}
