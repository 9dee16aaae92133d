/*
 * Handles the extra request that TwoSlotAdListener makes after its combined load fails. It
 * prepends the loaded ads, as wrappers, to a shared list that already sits inside resultMap under
 * the same key. It then reports resultMap to the outer listener, so the ads reach the caller
 * through the map without another put.
 */
package unnamed;

import com.huawei.ad.IHiAdManager;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.torbedor.iReader.tools.Util;

import java.util.List;
import java.util.Map;

public class FallbackAdListener implements NativeAdListener {
    public final TwoSlotAdListener outer;
    public final List wrappers;
    public final Map resultMap;

    public FallbackAdListener(TwoSlotAdListener outer, List wrappers, Map resultMap) {
        this.outer = outer;
        this.wrappers = wrappers;
        this.resultMap = resultMap;
    }

    @Override
    public void onAdFailed(int i) {
        if (Util.checkNotNull(outer.listener)) {
            outer.listener.onAdsLoaded(resultMap, "w6kudp1m2i");
        }
    }

    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> map) {
        List<INativeAd> iNativeAds1 = map.get("w6kudp1m2i");

        // When the response has no list for the key, the outer listener gets no callback at all.
        if (null != iNativeAds1) {
            // Inserting each ad at index 0 puts them in reverse load order: a batch A, B ends up
            // as B, A, ahead of anything already in the list.
            IHiAdManager.getInstance().saveWelfareAppInfoId(iNativeAds1);

            for (INativeAd iNativeAd : iNativeAds1) {
                NativeAdWrapper adWrapper = NativeAdWrapper.wrapper(iNativeAd);
                wrappers.add(0, adWrapper);
            }

            if (Util.checkNotNull(outer.listener)) {
                outer.listener.onAdsLoaded(resultMap, "w6kudp1m2i");
            }
        }

    }
}
