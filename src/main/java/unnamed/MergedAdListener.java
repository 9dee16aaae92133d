/*
 * Completes the second stage of TwoSlotAdListener's two-slot load. It prepends ads from the extra
 * request to the shared wrapper list that resultMap already holds under the first slot id. It
 * wraps the second slot's raw ads (fallbackAds) into their own list under the second slot id. It
 * then reports resultMap with both ids to the outer listener. If the extra request fails, only the
 * second slot is filled before reporting.
 */
package unnamed;

import com.huawei.ad.IHiAdManager;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MergedAdListener implements NativeAdListener {
    public final TwoSlotAdListener outer;
    public final List wrappers;
    public final List fallbackAds;
    public final Map resultMap;

    public MergedAdListener(TwoSlotAdListener outer, List wrappers,
                     List fallbackAds, Map resultMap) {
        this.outer = outer;
        this.wrappers = wrappers;
        this.fallbackAds = fallbackAds;
        this.resultMap = resultMap;
    }

    @Override
    public void onAdFailed(int errorCode) {
        if (Util.checkNotNull(outer.listener)) {
            // fallbackAds is null when the first response had no entry for the second slot; the
            // map then has no key for that slot at all.
            if (null != fallbackAds) {
                IHiAdManager.getInstance().saveWelfareAppInfoId(fallbackAds);

                List<NativeAdWrapper> newAdFallbackAuth = new ArrayList<>();
                for (INativeAd nativeAd : (List<INativeAd>) fallbackAds) {
                    newAdFallbackAuth.add(NativeAdWrapper.wrapper(nativeAd));
                }

                // adIds[1] exists because NativeAdBinder builds TwoSlotAdListener only after
                // checking that the array holds exactly two ids.
                resultMap.put(outer.adIds[1], newAdFallbackAuth);
            }
            outer.listener.onAdsLoaded(resultMap, outer.adIds);
        }
    }

    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> map) {
        List<INativeAd> loadedAds = map.get("w6kudp1m2i");

        if (null != loadedAds) {
            IHiAdManager.getInstance().saveWelfareAppInfoId(loadedAds);

            // walk backwards so the loaded ads keep their order at the front of the list
            for (int i = loadedAds.size() - 1; i >= 0; i--) {
                INativeAd iNativeAd = loadedAds.get(i);
                NativeAdWrapper adWrapper = NativeAdWrapper.wrapper(iNativeAd);
                wrappers.add(0, adWrapper);
            }
        }

        // After this step the map holds the merged list under adIds[0] and this list under
        // adIds[1]. For example, 2 extra ads plus 1 primary ad give 3 wrappers under adIds[0], and
        // 3 second-slot ads give 3 under adIds[1].
        if (null != fallbackAds) {
            IHiAdManager.getInstance().saveWelfareAppInfoId(fallbackAds);

            List<NativeAdWrapper> newAdFallbackAuth = new ArrayList<>();
            for (INativeAd nativeAd : (List<INativeAd>) fallbackAds) {
                newAdFallbackAuth.add(NativeAdWrapper.wrapper(nativeAd));
            }

            resultMap.put(outer.adIds[1], newAdFallbackAuth);
        }

        // The report happens even when the extra response had no list for its key, unlike
        // FallbackAdListener, which stays silent then.
        if (Util.checkNotNull(outer.listener)) {
            outer.listener.onAdsLoaded(resultMap, outer.adIds);
        }

    }
}
