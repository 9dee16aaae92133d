/*
 * First stage of the two-slot native load started by NativeAdBinder. Whether the combined request
 * succeeds or fails, it makes one more request for a fixed extra slot. It then lets
 * FallbackAdListener or MergedAdListener report the result to the caller's IAdListener. On success
 * the primary slot's ads are wrapped into a list that the next stage prepends to, and the second
 * slot's raw ads are passed on unwrapped. On failure an empty list is started under the extra
 * slot's key.
 */
package unnamed;

import com.huawei.ad.HWAdUtil;
import com.huawei.ad.IHiAdManager;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.torbedor.iReader.module.idriver.ad.IAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoSlotAdListener implements NativeAdListener {
    public final NativeAdBinder outer;
    public final String[] adIds;
    /**
     * Both follow-up listeners read this field and skip their report when it fails
     * Util.checkNotNull.
     */
    public final IAdListener listener;

    public TwoSlotAdListener(NativeAdBinder outer, String[] adIds, IAdListener listener) {
        this.outer = outer;
        this.adIds = adIds;
        this.listener = listener;
    }

    @Override
    public void onAdFailed(int i) {
        {
            // The map already holds the list, so any ads FallbackAdListener prepends to the list
            // appear in the map it reports.
            List<NativeAdWrapper> mergedList = new ArrayList<>();
            Map<String, List<NativeAdWrapper>> nativeMap = new HashMap<>();
            nativeMap.put("w6kudp1m2i", mergedList);
            HWAdUtil.loadNativeAd(
                    new FallbackAdListener(
                            this,
                            mergedList,
                            nativeMap)
                    , "w6kudp1m2i");
        }
    }

    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> map) {
        // Indices 0 and 1 exist because NativeAdBinder creates this listener only after checking
        // for exactly two ids.
        List<INativeAd> iNativeAds = map.get(adIds[0]);
        List<INativeAd> adFallbackAuth = map.get(adIds[1]);
        // If the primary slot came back without ads, its list starts empty and the second request
        // is still made.
        {
            List<NativeAdWrapper> mergedList = new ArrayList<>();

            if (null != iNativeAds) {
                // The primary slot's ad info ids are saved before wrapping, as the later stages do
                // for their own lists.
                IHiAdManager.getInstance().saveWelfareAppInfoId(iNativeAds);
                for (INativeAd iNativeAd : iNativeAds) {
                    mergedList.add(NativeAdWrapper.wrapper(iNativeAd));
                }
            }
            Map<String, List<NativeAdWrapper>> nativeMap = new HashMap<>();
            // The extra request's ads are later prepended into this same list, so the adIds[0]
            // entry ends up with the extra ads first and then the primary ads.
            nativeMap.put(adIds[0], mergedList);

            HWAdUtil
                    .loadNativeAd(
                            new MergedAdListener(this, mergedList,
                                                 adFallbackAuth, nativeMap),
                            "w6kudp1m2i");
        }
    }
}
