/*
 * Contract for advert caching per location: lookups return a Cancelable2 handle and deliver
 * results through ResultCallback11, while separate calls report shows, clicks and cache teardown.
 */
package unnamed;

import java.util.Map;

public interface AdvertCacheApi {
    void onAdvertShown(NativeAdView nativeAdView);

    void destroyAdCache(AdLocationInfo adLocationInfo);

    void onAdvertClicked(NativeAdView nativeAdView);

    Cancelable2 getAdCachePolicy(AdLocationInfo adLocationInfo, ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> resultCallback11);

    Cancelable2 getAdvertBean(AdLocationInfo adLocationInfo, ResultCallback11<NativeAdView> resultCallback11);

    Cancelable2 getAdvertBeans(ResultCallback11<Map<AdLocationInfo, NativeAdView>> resultCallback11, AdLocationInfo... adLocationInfos);
}
