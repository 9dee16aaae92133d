/*
 * Shared ad cache entry point that forwards each request to a provider chosen from the request's
 * ad location type. Detail locations go to an LrDetailAdvertProvider and catalog locations to a
 * CatalogAdvertProvider, each created on first need and then reused. A null location or any other
 * type goes to the AdvertManager2 instance. getAdCachePolicy first checks device, kid-mode and
 * service-mode conditions and answers with an empty map when any of them holds.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class LightReadAdvertProvider implements AdvertCacheApi {

    /**
     * Java class initialization creates the instance when getInstance first touches this holder.
     */
    public static class InstanceHolder {
        public static final LightReadAdvertProvider INSTANCE = new LightReadAdvertProvider();
    }

    public static LightReadAdvertProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public AdvertCacheApi catalogProvider;

    public AdvertCacheApi detailProvider;

    private AdvertCacheApi selectProvider(AdLocationInfo adLocationInfo) {
        if (adLocationInfo == null) {
            return AdvertManager2.getInstance();
        }
        switch (adLocationInfo.getAdLocationType()) {
            case DETAIL_TOP:
            case DETAIL_BEHIND_BODY:
            case DETAIL_BOTTOM:
            case DETAIL_ALL:
                if (detailProvider == null) {
                    detailProvider = new LrDetailAdvertProvider();
                }
                return detailProvider;
            case CATALOG_ALL:
            case CATALOG_FULL_SCREEN:
            case CATALOG_HALF_SCREEN:
            case CATALOG_INFO_STREAM:
                if (catalogProvider == null) {
                    catalogProvider = new CatalogAdvertProvider();
                }
                return catalogProvider;
            default:
                return AdvertManager2.getInstance();
        }
    }

    /**
     * Returns the first non-null entry, or null when CollectionUtils reports the array empty or
     * every entry is null, which then routes to AdvertManager2.
     */
    private AdLocationInfo firstValidLocation(AdLocationInfo[] arr) {
        if (CollectionUtils.isEmpty(arr)) {
            return null;
        }
        for (AdLocationInfo a : arr) {
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    private boolean isIntercepted() {
        if (AppSignatureChecker.isEinkVersion() || DeviceInfo3.isEmulator()) {
            AppLog2.warn3("Hr_Content_LightReadAdvertProviderImpl", "isIntercepted . device intercept");
            return true;
        }
        String childrenAds = ConfigManager.getInstance().getCustomConfig().getChildrenAds();
        // Children's ads count as closed only when the custom config value equals "0"; kid mode
        // alone does not intercept.
        boolean isChildrenAdsClosed = StringUtils4.isEqual(childrenAds, "0");
        if (PersonalizedHelper.getInstance().isKidMode() && isChildrenAdsClosed) {
            AppLog2.warn3("Hr_Content_LightReadAdvertProviderImpl", "isIntercepted . kid mode intercept");
            return true;
        }

        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            AppLog2.warn3("Hr_Content_LightReadAdvertProviderImpl", "isIntercepted . basic service mode intercept");
            return true;
        }

        return false;
    }

    /**
     * 清理并销毁特定广告的缓存数据
     *
     * @param advertInfo 广告信息
     */
    @Override
    public void destroyAdCache(AdLocationInfo advertInfo) {
        selectProvider(advertInfo).destroyAdCache(advertInfo);
    }

    /**
     * 获取广告缓存策略，被拦截时回调空结果
     *
     * @param adLocationInfo 广告请求信息
     * @param callback       结果回调
     */
    @Override
    public Cancelable2 getAdCachePolicy(AdLocationInfo adLocationInfo, ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> callback) {
        // When intercepted, the callback still receives an empty map so a waiting caller gets an
        // answer, but no Cancelable2 is returned.
        if (isIntercepted()) {
            if (callback != null) {
                callback.callback(Collections.emptyMap());
            }
            return null;
        }
        return selectProvider(adLocationInfo).getAdCachePolicy(adLocationInfo, callback);
    }

    /**
     * 获取指定广告位的广告数据
     *
     * @param adLocationInfo 广告请求信息
     * @param callback       结果回调
     */
    @Override
    public Cancelable2 getAdvertBean(AdLocationInfo adLocationInfo, ResultCallback11<NativeAdView> callback) {
        return selectProvider(adLocationInfo).getAdvertBean(adLocationInfo, callback);
    }

    /**
     * 获取指定广告位组的广告数据
     *
     * @param adLocationInfoArray 广告请求信息
     * @param callback            结果回调
     */
    @Override
    public Cancelable2 getAdvertBeans(ResultCallback11<Map<AdLocationInfo, NativeAdView>> callback, AdLocationInfo... adLocationInfoArray) {
        if (adLocationInfoArray == null || adLocationInfoArray.length == 0) {
            AppLog2.warn3("Hr_Content_LightReadAdvertProviderImpl", "getAdvertBeans . adLocationInfoArray is empty");
            return null;
        }
        // The whole array goes to one provider chosen by its first non-null entry, so a mix of
        // detail and catalog locations is served by that single provider.
        AdLocationInfo adLocationInfo = firstValidLocation(adLocationInfoArray);
        return selectProvider(adLocationInfo).getAdvertBeans(callback, adLocationInfoArray);
    }

    @Override
    public void onAdvertClicked(NativeAdView adView) {
        if (adView == null) {
            return;
        }
        // Clicks and impressions are routed by the location attached to the view; a view without
        // one goes to AdvertManager2.
        selectProvider(adView.getAttachedLocationInfo()).onAdvertClicked(adView);
    }

    @Override
    public void onAdvertShown(NativeAdView adView) {
        if (adView == null) {
            return;
        }
        selectProvider(adView.getAttachedLocationInfo()).onAdvertShown(adView);
    }

}
