package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.inter.data.IRewardAd;

import java.util.List;
import java.util.Map;

/**
 * Loaded reward ads arrive as a map from a String key to a list of ads. A failed load delivers an
 * error code instead.
 */
@OuterVisible
public interface RewardAdListener {
    /**
     * called when ads loaded
     *
     * @param ads reward ad
     */
    void onAdsLoaded(Map<String, List<IRewardAd>> ads);

    /**
     * called when fail to load ads.
     *
     * @param errorCode error code
     */
    void onAdFailed(int errorCode);
}
