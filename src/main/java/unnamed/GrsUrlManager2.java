/*
 * Caches, in static fields, the service URLs resolved through GrsApi: an analytics URL kept in a
 * UrlConfigPrefs store and a ReadCloudUrls holder for reader endpoints. initGrs sets the country
 * and base info that GRS lookups use, and fetchHaUrlFromGrs calls it with "CN" itself, while
 * fetchReadCloudUrlsFromGrs does not call it. Both fetch methods return at once when a URL is
 * already cached; otherwise they query asynchronously and push the results to PenAnalyticsApi or
 * to PenSdkManager's config service from the callback. clear empties the cache, so the next fetch
 * queries again.
 */
package unnamed;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.huawei.reader.pen.impl.http.grs.ReadCloudUrls;

import java.util.Map;

/**
 * 通过GRS获取的中间云平台URL
 */
public class GrsUrlManager2 {
    /**
     * Only the GRS analysis URL in this store is cached and reset here; the China default URL is
     * read from it as a fallback.
     */
    public static final UrlConfigPrefs urlStore = new UrlConfigPrefs();

    /**
     * Null until a successful reader lookup or a setter call, and again after clear.
     */
    public static ReadCloudUrls readCloudUrls;

    /**
     * Together with countryCode, lets initGrs skip reinitialising when asked for the same
     * non-empty country twice.
     */
    public static boolean initialized = false;

    /**
     * 当前国家码
     */
    public static String countryCode;

    /**
     * 区域默认分片基本信息
     */
    public static GrsBaseInfo grsBaseInfo = null;

    /**
     * 获取 readCloudUrls
     *
     * @return readCloudUrls
     */
    public static ReadCloudUrls getReadCloudUrls() {
        return readCloudUrls;
    }

    /**
     * 设置 readCloudUrls
     *
     * @param readCloudUrl readCloudUrl
     */
    public static ReadCloudUrls setReadCloudUrls(ReadCloudUrls readCloudUrl) {
        readCloudUrls = readCloudUrl;
        return readCloudUrl;
    }

    /**
     * 获取 UrlStore
     *
     * @return UrlStore
     */
    public static UrlConfigPrefs getUrlStoreAlias() {
        return urlStore;
    }

    // 获取HA上报地址，已有则直接使用
    public static void fetchHaUrlFromGrs() {
        if (hasHaUrls()) {
            AppLog2.info3("PenSdk_GrsSDK", "getHAUrlFromGrs, already has HaCloudUrls!");
            // The cached URL is passed as both arguments, and no GRS query is made.
            PenAnalyticsApi.updateUrlConfig(urlStore.getAnalysisGrsUrl(), urlStore.getAnalysisGrsUrl());
            return;
        }

        AppLog2.info3("PenSdk_GrsSDK", "getHAUrlFromGrs! will async get from Grs");

        // If GRS is already initialised for "CN" this is a no-op; otherwise its clear also drops
        // any cached readCloudUrls.
        initGrs("CN");
        // 通过GRS获取云侧分析API接口地址
        GrsApi.ayncGetGrsUrls("com.huawei.cloud.hianalytics", new IQueryUrlsCallBack() {
            @Override
            public void onCallBackFail(int error) {
                AppLog2.error5("PenSdk_GrsSDK", "onCallBackFail, service: com.huawei.cloud.hianalytics, error: "
                        + error);
                // The fallback URL is not stored, so hasHaUrls stays false and the next call
                // queries GRS again.
                PenAnalyticsApi.updateUrlConfig(getUrlStoreAlias().getAnalysisChinaUrl(), getUrlStoreAlias().getAnalysisChinaUrl());
            }

            @Override
            public void onCallBackSuccess(Map<String, String> urls) {
                AppLog2.info3("PenSdk_GrsSDK", "onCallbackSuccess, service: com.huawei.cloud.hianalytics");

                if (urls == null) {
                    AppLog2.error5("PenSdk_GrsSDK", "onCallbackSuccess, map is null");
                    // With no map the analytics config keeps whatever URL it had before.
                    return;
                }
                String analysisUrl;
                //取到ROOT链接
                String grsUrl = urls.get("ROOT");
                if (StringUtils4.isNotBlank(grsUrl)) {
                    // Storing a non-blank ROOT URL makes hasHaUrls true, so later calls take the
                    // early return.
                    getUrlStoreAlias().setAnalysisGrsUrl(grsUrl);
                    analysisUrl = grsUrl;
                } else {
                    AppLog2.warn3("PenSdk_GrsSDK", "getHAUrlFromGrs is blank!");
                    // A blank ROOT falls back to the China default without caching it, as on
                    // failure.
                    analysisUrl = getUrlStoreAlias().getAnalysisChinaUrl();
                }
                PenAnalyticsApi.updateUrlConfig(analysisUrl, analysisUrl);
            }
        });
    }

    public static void fetchReadCloudUrlsFromGrs() {
        // Only the user-behaviour URL is checked, so a result holding just a content URL triggers
        // another query.
        if (hasReadCloudUrls()) {
            AppLog2.info3("PenSdk_GrsSDK", "getReadCloudUrls, already has readCloudUrls");
            return;
        }

        AppLog2.info3("PenSdk_GrsSDK", "getReadCloudUrls, will async get from Grs");
        // 通过GRS获取中间云地址
        GrsApi.ayncGetGrsUrls("com.huawei.reader", new IQueryUrlsCallBack() {
            @Override
            public void onCallBackFail(int error) {
                // Failure is only logged; readCloudUrls keeps its previous value, so a null cache
                // means the next call retries.
                AppLog2.error5("PenSdk_GrsSDK", "onCallBackFail, service: com.huawei.reader, error: "
                        + error);
            }

            @Override
            public void onCallBackSuccess(Map<String, String> urls) {
                AppLog2.info3("PenSdk_GrsSDK", "onCallbackSuccess, service: com.huawei.reader");
                if (urls == null) {
                    AppLog2.error5("PenSdk_GrsSDK", "onCallbackSuccess, map is null");
                    return;
                }
                // The holder is replaced even if both keys turn out blank, in which case
                // hasReadCloudUrls stays false.
                setReadCloudUrls(new ReadCloudUrls());
                String readerUserBehaviorWriteUrl = urls.get("ReaderUserBehavior");
                if (StringUtils4.isNotBlank(readerUserBehaviorWriteUrl)) {
                    // Each key is handled on its own; a blank value leaves the matching
                    // config-service URL unchanged.
                    getReadCloudUrls().setReaderUserBehavior(readerUserBehaviorWriteUrl);
                    // 把得到的服务地址更新到中间云配置类中
                    PenSdkManager.getConfigService().setUserBehaviorUrl(readerUserBehaviorWriteUrl);
                }

                String readerContentUrl = urls.get("ReaderContent");
                if (StringUtils4.isNotBlank(readerContentUrl)) {
                    getReadCloudUrls().setReaderContent(readerContentUrl);
                    // 把得到的服务地址更新到中间云配置类中
                    PenSdkManager.getConfigService().setContentUrl(readerContentUrl);
                }
            }
        });
    }

    public static boolean hasHaUrls() {
        return StringUtils4.isNotEmpty(urlStore.getAnalysisGrsUrl());
    }

    public static boolean hasReadCloudUrls() {
        return readCloudUrls != null && StringUtils4.isNotEmpty(readCloudUrls.getReaderUserBehavior());
    }

    public static void clear() {
        AppLog2.info3("PenSdk_GrsSDK", "clear");
        // grsBaseInfo is kept, so a later initGrs reuses the same instance.
        urlStore.setAnalysisGrsUrl(null);
        readCloudUrls = null;
        countryCode = null;
        initialized = false;
    }

    /**
     * 根据国家码初始化区域默认分片
     */
    public static void initGrs(String newCountryCode) {
        // The early return needs all three conditions: initGrs("CN") twice skips the second call,
        // while an empty or changed code always reinitialises.
        if (initialized && StringUtils4.isNotEmpty(newCountryCode)
                && StringUtils4.isEqual(countryCode, newCountryCode)) {
            AppLog2.info3("PenSdk_GrsSDK", "init, grs is initialized and countryCode is not changed.");
            return;
        }
        // Clearing first drops URLs resolved for the previous country before the new one is
        // applied.
        clear();
        countryCode = newCountryCode;
        // 初始化GRS扩展侧分片数据
        AppLog2.info3("PenSdk_GrsSDK", "init...");
        // 注册GRS基础分片
        if (grsBaseInfo == null) {
            // The base info and its app name are set only once; later calls change only the
            // country.
            grsBaseInfo = new GrsBaseInfo();
            grsBaseInfo.setAppName("hwread");
        }
        grsBaseInfo.setSerCountry(newCountryCode);
        GrsApi.grsSdkInit(AppContext2.getContext(), grsBaseInfo);
        // 没有国家码时强制GRS缓存过期
        if (StringUtils4.isEmpty(newCountryCode)) {
            // With no country code, cached GRS results are forced to expire so later lookups are
            // not served stale data.
            GrsApi.forceExpire();
        }
        initialized = true;
    }
}
