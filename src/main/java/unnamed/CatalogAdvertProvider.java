/*
 * Serves native ads for chapter catalog screens, keyed by catalog id. getAdCachePolicy registers
 * one CatalogAdvertManager per catalog id and asks the policy loader to fill it; callers wait in
 * that manager's callback list until the policy arrives. getAdvertBean then takes the next ad id
 * from the queue for the location's layout type and loads it through PpsLoadListener. Loaded ads
 * go into an insertion-ordered cache capped at 50, which is reused when a later load fails. Show
 * and click events update the shared daily counter.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.inter.data.IAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 章节目录广告提供者
 */
public class CatalogAdvertProvider implements AdvertCacheApi {

    private static final String TAG = "Hr_Content_LrCatalogAdvertProvider";

    /**
     * Iteration order is oldest first. Both the cap of 50 in onAdSuccess and the fallback scan in
     * onAdFailed rely on that order.
     */
    public final LinkedHashSet<NativeAdWrapper2> ppsAdvertCache = new LinkedHashSet<>();
    public final AdvertPolicyProvider adRequester = new AdvertPolicyLoader();
    /**
     * One manager per catalog id. An entry is added by the first policy request for that id and
     * removed by destroyAdCache.
     */
    public final HashMap<String, CatalogAdvertManager> catalogManagers = new HashMap<>();

    /**
     * Returns null for a null location, a blank catalog id, or a catalog that has had no policy
     * request yet.
     */
    private CatalogAdvertManager getCatalogManager(AdLocationInfo adLocationInfo) {
        if (adLocationInfo != null && StringUtils4.isNotBlank(adLocationInfo.getCatalogId())) {
            return catalogManagers.get(adLocationInfo.getCatalogId());
        }
        return null;
    }

    /**
     * Null until the manager's policy callback has built a queue for this layout type, and also
     * when the response had no policy for that type.
     */
    private AdvertQueue getAdvertQueue2(AdLocationInfo adLocationInfo) {
        if (adLocationInfo != null) {
            CatalogAdvertManager catalogAdManager = getCatalogManager(adLocationInfo);
            if (catalogAdManager != null) {
                return catalogAdManager.getAdvertQueue(adLocationInfo.getAdLocationType());
            }
        }
        return null;
    }

    /**
     * Full-screen and half-screen catalog slots accept only big-picture creatives; every other
     * type accepts all picture-and-text creatives. UNSET is returned only for a null location.
     */
    private NativePpsHelper.CreativeTypeLimit getLoadType(AdLocationInfo adLocationInfo) {
        if (adLocationInfo != null) {
            switch (adLocationInfo.getAdLocationType()) {
                case CATALOG_FULL_SCREEN:
                case CATALOG_HALF_SCREEN: {
                    return NativePpsHelper.CreativeTypeLimit.LIGHT_READ_BIG_PIC_AND_TEXT;
                }
                default: {
                    return NativePpsHelper.CreativeTypeLimit.LIGHT_READ_ALL_PIC_AND_TEXT;
                }
            }
        }
        return NativePpsHelper.CreativeTypeLimit.UNSET;
    }

    @Override
    public void destroyAdCache(AdLocationInfo adInfo) {
        if (adInfo != null && StringUtils4.isNotBlank(adInfo.getCatalogId())) {
            // After removal, the next getAdCachePolicy for this catalog starts a fresh policy
            // request. destroy also nulls the queues, so anyone still holding the old manager gets
            // no ads from it.
            CatalogAdvertManager remove = catalogManagers.remove(adInfo.getCatalogId());
            if (remove != null) {
                remove.destroy();
            }
        }
    }

    /**
     * Handles three cases per catalog id. With no manager yet, one is registered and the request
     * starts. With a cached manager, the callback fires at once with the exported policies. With a
     * pending manager, the callback is queued. Only the first case returns a cancelable.
     */
    @Override
    public Cancelable2 getAdCachePolicy(AdLocationInfo adLocationInfo, ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> policyCallback) {
        if (adLocationInfo != null && StringUtils4.isNotBlank(adLocationInfo.getCatalogId())) {
            CatalogAdvertManager catalogAdManager = getCatalogManager(adLocationInfo);
            if (catalogAdManager == null) {
                AppLog2.i(TAG, "getAdCachePolicy . Request advert Policy.");
                final CatalogAdvertManager manager = new CatalogAdvertManager();
                // Stored in the map before the request starts, so a second call during the request
                // finds the manager pending and does not start another request.
                catalogManagers.put(adLocationInfo.getCatalogId(), manager);

                // Added before the request starts, so a response delivered synchronously still
                // reaches this caller.
                manager.addCallback(policyCallback);

                return adRequester.getAdvertPolicyAndIds(adLocationInfo, manager);

            } else {
                if (catalogAdManager.hasCache()) {
                    AppLog2.i(TAG, "getAdCachePolicy . Use cache.");
                    if (policyCallback != null) {
                        policyCallback.callback(catalogAdManager.exportCachePolicy());
                    }
                } else {
                    AppLog2.i(TAG, "getAdCachePolicy . is Requesting. add Listener.");
                    catalogAdManager.addCallback(policyCallback);
                }
            }
        } else {
            AppLog2.w(TAG, "getAdCachePolicy . Request params is invalid.");
            if (policyCallback != null) {
                // Invalid parameters still get an answer, an empty map, so the caller is not left
                // waiting.
                policyCallback.callback(Collections.emptyMap());
            }
        }
        return null;
    }

    /**
     * Answers synchronously with EMPTY when no queue exists or the next id is blank, and with
     * DAILY_LIMIT when the policy's limit is reached. Otherwise it starts an async load and
     * returns that load's cancelable. A null callback returns before the queue is touched.
     */
    @Override
    public Cancelable2 getAdvertBean(AdLocationInfo adLocationInfo, ResultCallback11<NativeAdView> callback) {

        if (callback == null) {
            AppLog2.w(TAG, "getAdvertBean . callback is null , do not need request.");
            return null;
        }

        Cancelable2 requestInfoWrapper = null;
        AdvertQueue adId = getAdvertQueue2(adLocationInfo);

        if (adId == null) {
            callback.callback(new NativeAdInfo(DataSourceStatus.EMPTY, null, null, adLocationInfo));
        } else if (adId.getAdPolicy().isReachUpperLimit()) {
            AppLog2.w(TAG, "getAdvertBean . pps adId reached daily limit.");
            callback.callback(new NativeAdInfo(DataSourceStatus.DAILY_LIMIT, null, null, adLocationInfo));
        } else {
            final String nextAdId = adId.next();

            if (StringUtils4.isBlank(nextAdId)) {
                AppLog2.w(TAG, "getAdvertBean .pps nextAdId is blank.");
                callback.callback(new NativeAdInfo(DataSourceStatus.EMPTY, null, null, adLocationInfo));
            } else {
                AppLog2.d(TAG, "getAdvertBean .catalog request pps advert." + "AdId=" + nextAdId);

                NativePpsHelper.CreativeTypeLimit loadType = getLoadType(adLocationInfo);

                // The NativeAdInfo carries the requested id, so PpsLoadListener can pick that id's
                // ads out of the result map.
                requestInfoWrapper = adRequester.getPpsAdvert(Collections.singletonList(nextAdId),
                        new PpsLoadListener(this, new NativeAdInfo(nextAdId, adLocationInfo), callback), loadType);
            }
        }

        return requestInfoWrapper;
    }

    @Override
    public Cancelable2 getAdvertBeans(ResultCallback11<Map<AdLocationInfo, NativeAdView>> callback, AdLocationInfo... adInfo) {
        // Only logs and returns null; the callback is never invoked.
        AppLog2.e(TAG, "getAdvertBeans . CatalogFragment can not call multiple adverts in one time. plz use 'getAdvertBean' method");
        return null;
    }

    @Override
    public void onAdvertShown(NativeAdView shownAdvertView) {
        // Closed views are ignored. For a shown ad, the daily count for its task id is increased
        // under the attached location before the view is notified.
        if (shownAdvertView != null && !shownAdvertView.isClosed()) {
            IAd nativeAd = shownAdvertView.getPpsAdvert();
            if (nativeAd != null) {
                AdvertDailyCounter.getInstance().increase(shownAdvertView.getAttachedLocationInfo(), nativeAd.getTaskId());
            }

            shownAdvertView.onShownToWindow();
        }
    }

    @Override
    public void onAdvertClicked(NativeAdView clickedAdvertView) {
        if (clickedAdvertView != null) {
            INativeAd ppsAdvert = clickedAdvertView.getPpsAdvert();
            if (ppsAdvert != null) {
                // Clears the daily count for the clicked ad's task and drops the ad from the
                // fallback cache, so a later failed load cannot serve it.
                AdvertDailyCounter.getInstance().removeTaskTimes(ppsAdvert.getTaskId());
                getPpsAdvertCache().remove(new NativeAdWrapper2(ppsAdvert, clickedAdvertView.getAdId()));
            }
        }
    }

    @NonNull
    public LinkedHashSet<NativeAdWrapper2> getPpsAdvertCache() {
        return ppsAdvertCache;
    }

    /**
     * Holds one ad queue per catalog layout type and also acts as the policy loader's callback.
     * Callers wait in callbacks until the first response sets cached.
     */
    public static class CatalogAdvertManager implements ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> {
        public AdvertQueue fullScreenQueue;
        public AdvertQueue halfScreenQueue;
        public AdvertQueue infoStreamQueue;

        public List<ResultCallback11<Map<ListDetailLayoutType, AdPolicy>>> callbacks;

        /**
         * Set after any response, even an empty one, so later requests read the cache instead of
         * requesting again.
         */
        public boolean cached;

        public CatalogAdvertManager() {
        }

        public AdvertQueue getAdvertQueue(ListDetailLayoutType adLocationType) {
            switch (adLocationType) {
                case CATALOG_FULL_SCREEN: {
                    return fullScreenQueue;
                }

                case CATALOG_HALF_SCREEN: {
                    return halfScreenQueue;
                }

                case CATALOG_INFO_STREAM: {
                    return infoStreamQueue;
                }
            }

            // Any layout type other than the three catalog slots has no queue.
            return null;
        }

        public boolean hasCache() {
            return this.cached;
        }

        /**
         * Builds a new map holding only the types whose queue exists. For example, if only the
         * half-screen policy arrived, the map has one entry.
         */
        public Map<ListDetailLayoutType, AdPolicy> exportCachePolicy() {
            Map<ListDetailLayoutType, AdPolicy> result = new HashMap<>();

            if (fullScreenQueue != null) {
                result.put(ListDetailLayoutType.CATALOG_FULL_SCREEN, fullScreenQueue.getAdPolicy());
            }

            if (halfScreenQueue != null) {
                result.put(ListDetailLayoutType.CATALOG_HALF_SCREEN, halfScreenQueue.getAdPolicy());
            }

            if (infoStreamQueue != null) {
                result.put(ListDetailLayoutType.CATALOG_INFO_STREAM, infoStreamQueue.getAdPolicy());
            }

            return result;
        }

        public void addCallback(ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> callback) {
            if (callback != null) {
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                }
                callbacks.add(callback);
            }
        }

        /**
         * Clears the queues only; cached and callbacks stay as they are.
         */
        public void destroy() {
            this.fullScreenQueue = null;
            this.halfScreenQueue = null;
            this.infoStreamQueue = null;
        }

        @Override
        public void callback(Map<ListDetailLayoutType, AdPolicy> result) {
            // A null or empty result leaves every queue null but still marks the manager cached,
            // so later getAdvertBean calls for this catalog answer EMPTY.
            if (CollectionUtils.isNotEmpty(result)) {
                AdPolicy fullScreenPolicy = result.get(ListDetailLayoutType.CATALOG_FULL_SCREEN);
                if (fullScreenPolicy != null) {
                    AppLog2.d(TAG + "_CatalogAdvertManager", "callback.pps fullScreenCachePolicy success.");
                    // Each queue is built from its policy and that policy's ad id. A type missing
                    // from the result keeps whatever queue it had before.
                    fullScreenQueue = new AdvertQueue(fullScreenPolicy, fullScreenPolicy.getPpsAdId());
                }

                AdPolicy halfScreenPolicy = result.get(ListDetailLayoutType.CATALOG_HALF_SCREEN);
                if (halfScreenPolicy != null) {
                    AppLog2.d(TAG + "_CatalogAdvertManager", "callback.pps halfScreenCachePolicy success.");
                    halfScreenQueue = new AdvertQueue(halfScreenPolicy, halfScreenPolicy.getPpsAdId());
                }

                AdPolicy infoStreamPolicy = result.get(ListDetailLayoutType.CATALOG_INFO_STREAM);
                if (infoStreamPolicy != null) {
                    AppLog2.d(TAG + "_CatalogAdvertManager", "callback.pps infoStreamCachePolicy success.");
                    infoStreamQueue = new AdvertQueue(infoStreamPolicy, infoStreamPolicy.getPpsAdId());
                }
            }
            cached = true;

            // 通知全部Listener
            if (CollectionUtils.isNotEmpty(callbacks)) {
                // Each waiting caller receives the raw result map, not the map built by
                // exportCachePolicy.
                for (ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> callback : callbacks) {
                    if (callback != null) {
                        callback.callback(result);
                    }
                }
            }
        }
    }

    /**
     * Completes one getAdvertBean load. It fills the shared NativeAdInfo with SUCCESS, EMPTY,
     * CACHE or FAILED and passes it to the caller's callback once per outcome.
     */
    public static class PpsLoadListener implements NativePpsHelper.LoadCallback {

        public final CatalogAdvertProvider provider;
        public final NativeAdInfo adResult;
        public final ResultCallback11<NativeAdView> callback;

        public PpsLoadListener(@NonNull CatalogAdvertProvider provider,
                        @NonNull NativeAdInfo adResult, @NonNull ResultCallback11<NativeAdView> callback) {
            this.provider = provider;
            this.adResult = adResult;
            this.callback = callback;
        }

        @Override
        public void onAdSuccess(Map<String, List<INativeAd>> adList) {
            List<INativeAd> nativeAdList = null;
            if (CollectionUtils.isNotEmpty(adList)) {
                // Only the ads returned for the requested id are used; other ids in the map are
                // ignored.
                nativeAdList = adList.get(adResult.getAdId());
            }
            if (CollectionUtils.isNotEmpty(nativeAdList)) {
                // 注意： 请求到多个广告时，只使用第一条， 且不在多次检查
                INativeAd ad = CollectionUtils.getListElement(nativeAdList, 0);

                adResult.updateNativeAd(DataSourceStatus.SUCCESS, ad);

                // At 50 entries the first-inserted ad is evicted before the new one is added, so
                // the cache never grows past 50. For example, a full cache of 50 loses its oldest
                // entry and the new ad becomes the 50th.
                if (provider.getPpsAdvertCache().size() >= 50) {
                    // 移除最早缓存的广告
                    Iterator<NativeAdWrapper2> oldest = provider.getPpsAdvertCache().iterator();
                    oldest.next();
                    oldest.remove();
                }

                // Adding a wrapper equal to one already present neither grows the set nor moves
                // it, because LinkedHashSet keeps the original insertion position.
                provider.getPpsAdvertCache().add(new NativeAdWrapper2(ad, adResult.getAdId()));
            } else {
                AppLog2.w(TAG + "_PpsAdvertLoadListener", "onAdSuccess .pps native ads is empty");
                adResult.updateNativeAd(DataSourceStatus.EMPTY, null);
            }

            callback.callback(adResult);
        }

        /**
         * Falls back to the oldest cached ad whose task has a daily count below 100. Entries are
         * removed as they are scanned, so ads at or over the limit leave the cache for good. The
         * chosen ad is re-added at the end, which rotates successive fallbacks through the cache.
         */
        @Override
        public void onAdFailed(int errorCode) {
            // 1. 查找暂存的广告，若未达天上限则返回此广告：
            if (CollectionUtils.isNotEmpty(provider.getPpsAdvertCache())) {
                Iterator<NativeAdWrapper2> iterator = provider.getPpsAdvertCache().iterator();
                while (iterator.hasNext()) {
                    NativeAdWrapper2 wrapper = iterator.next();
                    iterator.remove();
                    if (AdvertDailyCounter.getInstance().getTaskTimes(wrapper.getPpsAd().getTaskId()) < 100) {
                        // Adding to the set during iteration is only valid because the method
                        // returns immediately afterwards.
                        provider.getPpsAdvertCache().add(wrapper);

                        adResult.updateNativeAd(DataSourceStatus.CACHE, wrapper.getPpsAd());
                        callback.callback(adResult);

                        AppLog2.i(TAG + "_PpsAdvertLoadListener", "onAdFailed .use cached pps");
                        return;
                    }
                }
            }

            // 2. 若广告失败或缓存无可用广告，则返回失败
            adResult.updateNativeAd(DataSourceStatus.FAILED, null);

            // Reached when the cache is empty or every cached ad was at the limit; in the second
            // case the scan has emptied the cache.
            AppLog2.i(TAG + "_PpsAdvertLoadListener", "onAdFailed .no pps cached");
            callback.callback(adResult);
        }
    }
}
