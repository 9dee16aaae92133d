/*
 * Holds process-wide request configurations and the current device identity as static state, and
 * fills them in when init() is called. init() first requires the ability SDK's context and network
 * to be ready, then sets app ids, a BE id and device-identity callbacks on the common config. It
 * then fills each reader cloud URL from its current value or a default, lets test mode override
 * them all, and finally sets the TMS and analysis default URLs. Device id and type are refreshed
 * lazily whenever the callbacks are asked for them, and are written and read under the class lock.
 */
package unnamed;

import android.util.Pair;

import com.huawei.hvi.ability.component.exception.UnHandleException;
import com.huawei.reader.http.bean.DefaultConfig;
import com.huawei.reader.http.config.PartnerRequestConfig;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 阅读请求 SDK 入口。
 */
public final class HrRequestSdk {
    /**
     * Each config is a single static instance, so every caller reads and changes the same object
     * that init() fills.
     */
    public static final RequestConfig3 commonRequestConfig = new RequestConfig3();

    public static final ReaderUrlConfig cloudRequestConfig = new ReaderUrlConfig();

    public static final TmsUrlConfig tmsRequestConfig = new TmsUrlConfig();

    public static final RequestConfig4 snsRequestConfig = new RequestConfig4();

    public static final PartnerRequestConfig partnerRequestConfig = new PartnerRequestConfig();

    public static final AnalysisUrlConfig analysisConfig = new AnalysisUrlConfig();

    public static final String IS_SIGNED_TERMS_KEY = "isSignedTerms";

    /**
     * Becomes true only as the last step of init(), so an exception earlier in init() leaves it
     * false for isFinishInit().
     */
    public static boolean initialized = false;

    public static String deviceId;

    public static String deviceIdType;

    /**
     * One-shot listener: clearBeInfoListener() invokes it once and then drops it.
     */
    public static OnFinishListener3 beInfoListener;

    /**
     * Starts false and is flipped to true by the first initDeviceIdOnce() call; it is never reset
     * here.
     */
    public static AtomicBoolean deviceIdInitStarted = new AtomicBoolean(false);

    /**
     * 检查sdk是否初始化
     *
     */
    public static void checkSdkInitialized() {
        // Both the context and the network must be initialized; otherwise init() throws here
        // before any config is changed.
        if (!(HviAbilitySdk.isContextInit() && HviAbilitySdk.isNetworkInit())) {
                        throw new UnHandleException("Ability SDK not init correctly,check it");
        }
    }

    /**
     * 初始化通用请求配置
     *
     */
    public static void initCommonRequestConfig() {
        RequestConfig3 config = commonRequestConfig;
        config.initCryptor(null);
        config.setAppId(AdvertManager.getInstance().getAppId());
        config.setXAppId(AdvertManager.getInstance().getXAppId());
        // Keeps a BE id that was set earlier and falls back to the fixed value only when
        // StringUtils4.isNotEmpty rejects the current one.
        String beId = config.getBeId();
        if (!StringUtils4.isNotEmpty(beId)) {
            beId = "99999999";
        }
        config.setBeId(beId);
        // The id getters re-run the identity refresh on every call, so a device id obtained after
        // init() is still returned.
        config.setDynamicParameters(new RequestConfig3.DynamicParameters() {
            @Override
            public String getDeviceId() {
                refreshDeviceIdentity();
                // Takes the same class lock as initDeviceIdOnce() and
                // initDeviceIdIfPermissionGranted(), so the read sees the last completed update.
                synchronized (HrRequestSdk.class) {
                    return getCurrentDeviceId();
                }
            }

            @Override
            public String getDeviceIdType() {
                refreshDeviceIdentity();
                synchronized (HrRequestSdk.class) {
                    return getCurrentDeviceIdType();
                }
            }

            @Override
            public String getTrackingEnable() {
                return DeviceInfo3.getTrackingEnabled();
            }

            @Override
            public String getOaid() {
                // The OAID is always reported as null through these parameters.
                return null;
            }
        });
    }

    /**
     * 首次调用时初始化 DeviceId；之后仅在 VUDID 已初始化时重新获取。
     */
    public static synchronized void initDeviceIdOnce() {
        // compareAndSet succeeds only for the first caller, which always refreshes. Later callers
        // refresh only once TssDeviceIdManager reports the VUDID as initialized; for example, a
        // second call made before that returns without touching deviceId.
        if (!deviceIdInitStarted.compareAndSet(false, true)) {
            if (!TssDeviceIdManager.getInstance().isInitVUDID()) {
                return;
            }
        }
        initDeviceIdIfPermissionGranted();
    }

    public static void refreshDeviceIdentity() {
        initDeviceIdOnce();
    }

    public static String getCurrentDeviceId() {
        return deviceId;
    }

    public static String getCurrentDeviceIdType() {
        return deviceIdType;
    }

    /**
     * clear listener after use it
     *
     */
    public static void clearBeInfoListener() {
        // The listener is copied to a local before the null check and set to null after it runs,
        // so each listener set fires at most once here.
        OnFinishListener3 onFinishListener = beInfoListener;
        if (onFinishListener != null) {
            onFinishListener.onFinish();
            beInfoListener = null;
        }
    }

    public static AnalysisUrlConfig getAnalysisConfig() {
        return analysisConfig;
    }

    public static ReaderUrlConfig getCloudRequestConfig() {
        return cloudRequestConfig;
    }

    public static RequestConfig3 getCommonRequestConfig() {
        return commonRequestConfig;
    }

    public static PartnerRequestConfig getPartnerRequestConfig() {
        return partnerRequestConfig;
    }

    public static RequestConfig4 getSnsRequestConfig() {
        return snsRequestConfig;
    }

    public static TmsUrlConfig getTmsRequestConfig() {
        return tmsRequestConfig;
    }

    /**
     * sdk开放初始化方法
     */
    public static void init() {
        // Throws before anything is set up if the ability SDK is not ready. The default reader
        // URLs are filled before the test-URL pass, so in test mode the test URL replaces them.
        checkSdkInitialized();
        // 初始化网络参数
        initCommonRequestConfig();
        initReadCloudDefaultUrls();
        initReadAndTmsUrls();
        DefaultConfig defaultConfig = DefaultConfigLoader2.getDefaultConfig();
        // The TMS default comes from the TMS address configs, while the analysis default is looked
        // up in the reader service configs.
        String tmsDefaultUrl = DefaultConfig.getValueFromConfigs(defaultConfig.getTmsAddresses(), "request_config_url_default_tms");
        tmsRequestConfig.setDefaultTMSUrl(tmsDefaultUrl);

        String readerDefaultUrl = DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_analysis_default");
        analysisConfig.setDefaultUrl(readerDefaultUrl);
        initialized = true;
    }

    public static void initReadAndTmsUrls() {
        // testing domain
        if (AdvertManager.getInstance().enableTestUrl()) {
            // Test mode points all thirteen reader URLs below at the single test URL loaded from
            // ParameterConfig.
            ParameterConfig.getInstance().load();
            String testUrl = ParameterConfig.getInstance().getTestUrl();
            ReaderUrlConfig readerUrlConfig = cloudRequestConfig;
            readerUrlConfig.setUrlReaderOrder(testUrl);
            readerUrlConfig.setUrlReaderProduct(testUrl);
            readerUrlConfig.setUrlReaderUserBehavior(testUrl);
            readerUrlConfig.setUrlReaderContent(testUrl);
            readerUrlConfig.setUrlReaderPlay(testUrl);
            readerUrlConfig.setUrlReaderCampaign(testUrl);
            readerUrlConfig.setUrlReaderRight(testUrl);
            readerUrlConfig.setUrlWiseFunction(testUrl);
            readerUrlConfig.setUrlReaderAssets(testUrl);
            readerUrlConfig.setUrlReaderUserMessage(testUrl);
            readerUrlConfig.setUrlReaderUserAuth(testUrl);
            readerUrlConfig.setUrlReaderProvision(testUrl);
            readerUrlConfig.setUrlReaderUserServer(testUrl);

            // The BE info listener is fired and cleared only on this test-mode path.
            clearBeInfoListener();
        }
    }

    public static void initReadCloudDefaultUrls() {
        AppLog2.d("Request_HRRequestSDK", "initReadCloudDefaultUrls");
                DefaultConfig defaultConfig = DefaultConfigLoader2.getDefaultConfig();
        // Each URL keeps its current value when StringUtils4.isNotEmpty accepts it. Otherwise it
        // takes the reader service config under the named key; for example, an empty order URL
        // becomes the value of "request_config_url_reader_pay".
        String urlReaderOrder = getCloudRequestConfig().getUrlReaderOrder();
        ReaderUrlConfig readerUrlConfig = cloudRequestConfig;
        readerUrlConfig.setUrlReaderOrder(StringUtils4.isNotEmpty(urlReaderOrder) ? urlReaderOrder : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_pay"));
        String urlReaderProduct = getCloudRequestConfig().getUrlReaderProduct();
        readerUrlConfig.setUrlReaderProduct(StringUtils4.isNotEmpty(urlReaderProduct) ? urlReaderProduct : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_product"));
        String urlReaderUserBehavior = getCloudRequestConfig().getUrlReaderUserBehavior();
        readerUrlConfig.setUrlReaderUserBehavior(StringUtils4.isNotEmpty(urlReaderUserBehavior) ? urlReaderUserBehavior : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_userbehavior"));
        String urlReaderContent = getCloudRequestConfig().getUrlReaderContent();
        readerUrlConfig.setUrlReaderContent(StringUtils4.isNotEmpty(urlReaderContent) ? urlReaderContent : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_content"));
        String urlReaderPlay = getCloudRequestConfig().getUrlReaderPlay();
        readerUrlConfig.setUrlReaderPlay(StringUtils4.isNotEmpty(urlReaderPlay) ? urlReaderPlay : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_play"));
        String urlReaderCampaign = getCloudRequestConfig().getUrlReaderCampaign();
        readerUrlConfig.setUrlReaderCampaign(StringUtils4.isNotEmpty(urlReaderCampaign) ? urlReaderCampaign : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_reader_user_campaign"));
        String urlReaderRight = getCloudRequestConfig().getUrlReaderRight();
        readerUrlConfig.setUrlReaderRight(StringUtils4.isNotEmpty(urlReaderRight) ? urlReaderRight : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_right"));
        String urlWiseFunction = getCloudRequestConfig().getUrlWiseFunction();
        readerUrlConfig.setUrlWiseFunction(StringUtils4.isNotEmpty(urlWiseFunction) ? urlWiseFunction : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_wise_function"));
        String urlReaderAssets = getCloudRequestConfig().getUrlReaderAssets();
        readerUrlConfig.setUrlReaderAssets(StringUtils4.isNotEmpty(urlReaderAssets) ? urlReaderAssets : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_assets"));
        String urlReaderUserMessage = getCloudRequestConfig().getUrlReaderUserMessage();
        readerUrlConfig.setUrlReaderUserMessage(StringUtils4.isNotEmpty(urlReaderUserMessage) ? urlReaderUserMessage : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_message"));

        // The getter is named getUrlReadUserServer while the setter is setUrlReaderUserServer;
        // both refer to the user server URL.
        String urlReadUserServer = getCloudRequestConfig().getUrlReadUserServer();

        readerUrlConfig.setUrlReaderUserServer(StringUtils4.isNotEmpty(urlReadUserServer)
            ? urlReadUserServer
            : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_user_server"));
        String urlReaderUserAuth = getCloudRequestConfig().getUrlReaderUserAuth();
        readerUrlConfig.setUrlReaderUserAuth(StringUtils4.isNotEmpty(urlReaderUserAuth) ? urlReaderUserAuth : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_reader_user_auth"));

        String urlReaderProvision = getCloudRequestConfig().getUrlReaderProvision();
        readerUrlConfig.setUrlReaderProvision(StringUtils4.isNotEmpty(urlReaderProvision) ? urlReaderProvision : DefaultConfig.getValueFromConfigs(defaultConfig.getReaderServiceConfigs(), "request_config_url_reader_provision"));
    }

    public static void initDeviceIdIfPermissionGranted() {
        AppLog2.i("Request_HRRequestSDK", "initDeviceId try get phone info");
        synchronized (HrRequestSdk.class) {
            // Id and type come from one prioritized lookup and are assigned together under the
            // class lock, so readers never see an id from one lookup paired with a type from
            // another.
            Pair<String, String> deviceIdAndTypeByPriority = DeviceInfoUtils.getDeviceIdAndTypeByPriority();
            deviceId = deviceIdAndTypeByPriority.first;
            deviceIdType = deviceIdAndTypeByPriority.second;
        }
    }

    /**
     * Reports only whether init() ran to its final step.
     */
    public static boolean isFinishInit() {
        return initialized;
    }

    /**
     * set listener
     *
     * @param listener finish listener
     */
    public static void setBeInfoListener(OnFinishListener3 listener) {
        // Replaces any listener that has not fired yet.
        beInfoListener = listener;
    }
}
