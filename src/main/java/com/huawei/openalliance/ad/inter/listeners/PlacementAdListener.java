package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.inter.data.IPlacementAd;

import java.util.List;
import java.util.Map;

/**
 * Loaded placement ads arrive as a map from a String key to a list of ads. A failed load delivers
 * an error code instead.
 */
@OuterVisible
public interface PlacementAdListener {
    /**
     * called when ads loaded
     *
     * @param ads placement ads
     */
    void onAdsLoaded(Map<String, List<IPlacementAd>> ads);

    /**
     * called when fail to load ads.
     *
     * @param errorCode error code
     */
    void onAdFailed(int errorCode);
}
