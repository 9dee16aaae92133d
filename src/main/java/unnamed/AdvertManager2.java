/*
 * Advert cache service reached through one shared instance; every AdvertCacheApi method here does
 * nothing: the loaders return null without calling their callbacks, and the click, show and
 * destroy hooks have empty bodies.
 */
package unnamed;

import java.util.Map;

/**
 * 描述：广告内容管理器
 */
public class AdvertManager2 implements AdvertCacheApi {

    public AdvertManager2() {}

    public static AdvertManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Cancelable2 getAdvertBean(AdLocationInfo adLocationInfo, ResultCallback11<NativeAdView> callback) {
        return null;
    }

    @Override
    public void onAdvertClicked(NativeAdView nativeAdView) {

    }

    @Override
    public void onAdvertShown(NativeAdView nativeAdView) {

    }

    @Override
    public Cancelable2 getAdCachePolicy(AdLocationInfo adLocationInfo,
        ResultCallback11<Map<ListDetailLayoutType, AdPolicy>> callback) {
        return null;
    }

    @Override
    public Cancelable2 getAdvertBeans(ResultCallback11<Map<AdLocationInfo, NativeAdView>> callback,
        AdLocationInfo... adLocationInfos) {
        return null;
    }

    @Override
    public void destroyAdCache(AdLocationInfo adLocationInfo) {

    }

    /**
     * The JVM initializes this holder class once, thread-safely, on first access to INSTANCE,
     * which is when the shared manager is created; the public constructor still lets other
     * instances be made.
     */
    public static class InstanceHolder {
        public static final AdvertManager2 INSTANCE = new AdvertManager2();
    }
}
