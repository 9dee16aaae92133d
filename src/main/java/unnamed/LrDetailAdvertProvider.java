/*
 * Supplies native ads for detail-page ad locations by passing policy and ad requests to an
 * AdvertPolicyLoader. A single-location request is checked, then sent through the multi-location
 * path, where SingleAdCallback turns the result map back into one NativeAdView. A multi-location
 * request collects ad ids and asks the loader for ads limited to the all-picture-and-text creative
 * type. MultiAdLoadListener turns the reply into one NativeAdInfo per location. Shown ads raise a
 * daily counter, while cache destruction and click reporting do nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.inter.data.IAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 更多广告接口
 */
public class LrDetailAdvertProvider implements AdvertCacheApi {

    public final AdvertPolicyProvider advertService = new AdvertPolicyLoader();

    @Override
    public Cancelable2 getAdCachePolicy(AdLocationInfo adLocationInfo,
                                        ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> policyCallback) {
        // Results reach policyCallback from the loader; no cancel handle is returned, so callers
        // always get null here.
        advertService.getAdvertPolicyAndIds(adLocationInfo, policyCallback);
        return null;
    }

    @Override
    public void destroyAdCache(AdLocationInfo adLocationInfo) {

    }

    /**
     * 获取广告信息对象
     */
    @Override
    public Cancelable2 getAdvertBean(AdLocationInfo adLocationInfo,
                                     ResultCallback11<NativeAdView> adLoadListener) {
        // A null listener returns null with no callback, whereas a missing location or an empty
        // exact ad id reports null to the listener.
        if (adLoadListener == null) {
            AppLog2.warn3("Hr_Content_LrDetailAdvertProvider", "getAdvertBean . callback is null");
            return null;
        }
        if (adLocationInfo == null || StringUtils4.isEmpty(adLocationInfo.getExactingAdId())) {
            AppLog2.warn3("Hr_Content_LrDetailAdvertProvider", "getAdvertBean . adLocationInfo is incorrectly");
            adLoadListener.callback(null);
            return null;
        }

        // Passes the single location as a one-element array, and SingleAdCallback later looks it
        // up by that same instance.
        return getAdvertBeans(new SingleAdCallback(adLocationInfo, adLoadListener), adLocationInfo);
    }


    /**
     * 获取多个广告信息对象。
     */
    @Override
    public Cancelable2 getAdvertBeans(ResultCallback11<Map<AdLocationInfo, NativeAdView>> callback,
                                      AdLocationInfo... adLocationInfoArray) {
        if (callback == null) {
            AppLog2.warn3("Hr_Content_LrDetailAdvertProvider", "getAdvertBeans . callback is null");
            return null;
        }
        if (adLocationInfoArray == null) {
            AppLog2.warn3("Hr_Content_LrDetailAdvertProvider", "getAdvertBeans . adLocationInfoArray is null. skip.");
            callback.callback(Collections.emptyMap());
            return null;
        }

        // Null locations are skipped when gathering ids, but the whole array, nulls included, goes
        // to MultiAdLoadListener, which skips them again.
        List<String> adIds = new ArrayList<>(adLocationInfoArray.length);
        for (AdLocationInfo adLocationInfo : adLocationInfoArray) {
            if (adLocationInfo != null) {
                adIds.add(adLocationInfo.getExactingAdId());
            }
        }

        if (CollectionUtils.isEmpty(adIds)) {
            AppLog2.warn3("Hr_Content_LrDetailAdvertProvider", "getAdvertBeans . adIds is empty");
            callback.callback(Collections.emptyMap());
            return null;
        }

        // The returned handle comes straight from the loader, and the callback fires from
        // MultiAdLoadListener once ads load or fail.
        return advertService.getPpsAdvert(adIds, new MultiAdLoadListener(callback, adLocationInfoArray), NativePpsHelper.CreativeTypeLimit.LIGHT_READ_ALL_PIC_AND_TEXT);
    }

    /**
     * 更新广告的每日成功展示次数。
     */
    @Override
    public void onAdvertShown(NativeAdView nativeAdView) {
        // Closed views and views without a loaded ad object are not counted.
        if (nativeAdView == null || nativeAdView.isClosed()) {
            return;
        }

        IAd ppsAdvert = nativeAdView.getPpsAdvert();
        if (ppsAdvert == null) {
            return;
        }
        // The daily count is keyed by the view's attached location and the ad's task id.
        AdvertDailyCounter.getInstance().increase(nativeAdView.getAttachedLocationInfo(),
                ppsAdvert.getTaskId());
    }

    @Override
    public void onAdvertClicked(NativeAdView nativeAdInfo) {

    }

    /**
     * 用于 "获取单个广告信息" 的回调转换。
     * 将"获取多个广告信息"的 callback(Map<AdLocationInfo, NativeAdView> t) 转换为 callback(NativeAdView t)。
     */
    public static class SingleAdCallback implements ResultCallback11<Map<AdLocationInfo, NativeAdView>> {

        public final AdLocationInfo adLocation;
        public final ResultCallback11<NativeAdView> callback;

        public SingleAdCallback(@NonNull AdLocationInfo adLocation, ResultCallback11<NativeAdView> callback) {
            this.adLocation = adLocation;
            this.callback = callback;
        }

        @Override
        public void callback(Map<AdLocationInfo, NativeAdView> adMap) {
            // The caller always gets a non-null view: an empty map or a missing entry, as after a
            // failed load, yields a NativeAdInfo with EMPTY status and no ad.
            if (callback != null) {
                NativeAdView adInfo = CollectionUtils.isNotEmpty(adMap) ? adMap.get(adLocation) : null;
                if (adInfo == null) {
                    adInfo = new NativeAdInfo(DataSourceStatus.EMPTY, null, adLocation.getExactingAdId(), adLocation);
                }
                callback.callback(adInfo);
            }
        }
    }

    /**
     * 获取PPS广告多个位置的广告监听
     */
    public static class MultiAdLoadListener implements NativePpsHelper.LoadCallback {

        public final ResultCallback11<Map<AdLocationInfo, NativeAdView>> callback;

        public final AdLocationInfo[] adLocations;

        public MultiAdLoadListener(@NonNull ResultCallback11<Map<AdLocationInfo, NativeAdView>> callback,
                            @NonNull AdLocationInfo[] adLocations) {
            this.callback = callback;
            this.adLocations = adLocations;
        }

        @Override
        public void onAdFailed(int error) {
            AppLog2.error5("Hr_Content_LrDetailAdvertProvider_PpsAdLoadListener",
                    "onAdFailed . errorCode=" + error);

            // A failure reports an empty map, which SingleAdCallback turns into an EMPTY
            // NativeAdInfo.
            callback.callback(Collections.emptyMap());
        }

        @Override
        public void onAdSuccess(Map<String, List<INativeAd>> iNativeAds) {
            if (CollectionUtils.isNotEmpty(iNativeAds)) {
                Map<AdLocationInfo, NativeAdView> adMap = new HashMap<>(adLocations.length);
                for (AdLocationInfo adLocation : adLocations) {
                    if (adLocation != null) {
                        // Only the first ad listed for this location's id is used, so two
                        // locations with the same id get the same ad, and a missing or empty list
                        // gives EMPTY status with a null ad.
                        INativeAd adObj = CollectionUtils.getListElement(iNativeAds.get(adLocation.getExactingAdId()), 0);
                        adMap.put(adLocation, new NativeAdInfo(adObj != null ? DataSourceStatus.SUCCESS : DataSourceStatus.EMPTY,
                                adObj, adLocation.getExactingAdId(), adLocation));
                    }
                }

                callback.callback(adMap);
            } else {
                // A null or empty response reports an empty map rather than one EMPTY entry per
                // location.
                callback.callback(Collections.emptyMap());
            }
        }
    }
}
