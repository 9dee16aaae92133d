/*
 * Initializes the pen SDK's networking once and supplies the device identity that its requests
 * carry. init first checks that the ability SDK is ready. It then sets up the REST client, HTTP
 * protocol, DNS cache, request defaults, analysis URLs and GRS URLs, and marks the SDK initialized
 * only at the end. The shared RequestConfig2 reads the device id and its type lazily through its
 * info provider, which triggers a single resolution guarded by an atomic flag and the class lock.
 */
package unnamed;

import android.os.Build;

import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.http.bean.DefaultConfig;
import com.huawei.reader.http.dns.DNKeeper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.HttpConfig2.HttpProtocolConfig;

public final class PenSdkManager {

    private static final String TAG = "PenSdk_HrRequest";

    public static final RequestConfig2 requestConfig = new RequestConfig2();

    public static final RequestConfigPrefs configService = new RequestConfigPrefs();

    public static volatile String deviceId;

    public static volatile String deviceIdType;

    public static AtomicBoolean deviceIdInitStarted = new AtomicBoolean(false);

    public static AtomicBoolean sdkInitialized = new AtomicBoolean(false);

    public static void ensureDeviceId() {
        initDeviceIdOnce();
    }

    public static String getDeviceId() {
        return deviceId;
    }


    public static String getDeviceIdType() {
        return deviceIdType;
    }

    public static RequestConfigPrefs getConfigService() {
        return configService;
    }

    public static RequestConfig2 getRequestConfig() {
        return requestConfig;
    }

    public static void init() throws PenSdkException {
        if (!isSdkInitialized()) {
            AppLog2.info3(TAG, "init");

            // Throws before any setup, so a failed check leaves sdkInitialized false and init can
            // be called again.
            checkSdkReady();
            HviAbilitySdk.initRestClient();

            HttpConfig2.getInstance().setHttpProtocolConfig(new HttpProtocolConfig() {
                @Override
                public String getHttpProtocol() {
                    return "2";
                }
            });

            // The HTTP client's HA tag and the DNS cache, as the app's start does, under the pen SDK's HA tag.
            DNKeeper.getInstance().init(AppContext.getContext(), PenSdkAnalysisUtil.getSourceTag());
            initRequestConfig();
            initAnalysisUrl();
            // GRS of the analysis and reader cloud URLs, by country; then the reader cloud URLs from it.
            GrsUrlManager2.initGrs("CN");
            GrsUrlManager2.fetchReadCloudUrlsFromGrs();

            // Set last, so an exception from any earlier step leaves the SDK uninitialized, and a
            // later init repeats the whole sequence.
            sdkInitialized.set(true);
        }
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized.get();
    }

    public static String getPhoneSerial() {
        // Above Android P the system serial number is read; on P and below, the IMEI is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return PhoneInfoUtils.getSnFromSystem();
        }
        return DeviceInfo3.getImei();
    }

    public static void checkSdkReady() throws PenSdkException {
        if (!HviAbilitySdk.isContextInit() || !HviAbilitySdk.isNetworkInit()) {
            throw new PenSdkException("90020101",
                    "Ability SDK not init correctly,check it");
        }
    }

    public static void initRequestConfig() {
        // Sets fixed defaults of country "CN" and app ids "102".
        // PenLoginDispatcher.configureRequest can later replace the country.
        requestConfig.initCryptor(null);
        requestConfig.setBeInfoCountryCode("CN");
        requestConfig.setAppId("102");
        requestConfig.setXAppId("102");
        requestConfig.setInfoProvider(new RequestConfig2.RequestInfoProvider() {
            @Override
            public String getAccessToken() {
                return DeviceInfo3.getTrackingEnabled();
            }

            @Override
            public String getAppId() {
                // Both id getters force device id resolution first, then read under the class lock
                // so they see a completed pair of values.
                ensureDeviceId();
                synchronized (PenSdkManager.class) {
                    return PenSdkManager.getDeviceId();
                }
            }

            @Override
            public String getAppVersion() {
                ensureDeviceId();
                synchronized (PenSdkManager.class) {
                    return PenSdkManager.getDeviceIdType();
                }
            }

            @Override
            public String getBeId() {
                // An exception while reading the OAID yields null instead of propagating to the
                // request.
                try {
                    return DeviceInfo3.getOaid();
                } catch (Exception exception) {
                    AppLog2.error3(TAG, "getOaid failed", exception);
                    return null;
                }
            }
        });
    }

    public static void initAnalysisUrl() {
        List<DefaultConfig.Config> readerServiceConfigs =
                DefaultConfigLoader.getDefaultConfig().getReaderServiceConfigs();

        String userBehaviorUrl =
                DefaultConfig.getValueFromConfigs(readerServiceConfigs, "request_config_url_reader_userbehavior");

        // Blank configured URLs leave the previous user-behavior and content URLs in place. The
        // analysis URL is stored whatever its value.
        if (StringUtils4.isNotBlank(userBehaviorUrl)) {
            getConfigService().setUserBehaviorUrl(userBehaviorUrl);
        }

        String contentUrl =
                DefaultConfig.getValueFromConfigs(readerServiceConfigs, "request_config_url_reader_content");

        if (StringUtils4.isNotBlank(contentUrl)) {
            getConfigService().setContentUrl(contentUrl);
        }

        String analysisUrl =
                DefaultConfig.getValueFromConfigs(readerServiceConfigs, "request_config_url_analysis_china");

        GrsUrlManager2.getUrlStoreAlias().setAnalysisChinaUrl(analysisUrl);
    }

    public static synchronized void initDeviceIdOnce() {
        // Only the first caller resolves. Later callers wait on the class lock until resolution
        // has finished.
        if (!deviceIdInitStarted.compareAndSet(false, true)) {
            return;
        }

        resolveDeviceId();
    }

    public static void resolveDeviceId() {
        AppLog2.info3(TAG, "initDeviceId try get phone info");

        // Writes both fields in one block under the class lock, so readers synchronized on the
        // class never see a new id with an old type.
        synchronized (PenSdkManager.class) {
            String udid = DeviceInfo3.getUdid();

            // Falls back in order: the UDID with type "9", then a phone serial or IMEI with type
            // "0", then a "uuid#"-prefixed UUID with type "11".
            if (StringUtils4.isNotEmpty(udid)) {
                AppLog2.info3(TAG, "udid not empty,use udid");
                deviceId = udid;
                deviceIdType = "9";
            } else {
                deviceId = getPhoneSerial();

                // A blank serial or the fifteen-zero value counts as unusable and falls through to
                // the UUID.
                if (StringUtils4.isNotBlank(deviceId)
                        && !StringUtils4.isEqual("000000000000000", deviceId)) {
                    AppLog2.info3(TAG, "getPhoneId not empty,use iemi");
                    deviceIdType = "0";
                } else {
                    AppLog2.info3(TAG, "getPhoneId is empty,use uuid");
                    deviceId = "uuid#" + PhoneInfoUtils.getUUID();
                    deviceIdType = "11";
                }
            }
        }
    }
}
