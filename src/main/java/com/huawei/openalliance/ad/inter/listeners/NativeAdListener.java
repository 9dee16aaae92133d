package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;
import java.util.Map;

/**
 * Loaded native ads arrive as a map from a String key to a list of ads. A failed load delivers an
 * error code instead.
 */
@OuterVisible
public interface NativeAdListener {
    /**
     * called when ads loaded
     *
     * @param ads native ads
     */
    void onAdsLoaded(Map<String, List<INativeAd>> ads);

    /**
     * called when fail to load ads.
     *
     * @param errorCode error code
     */
    void onAdFailed(int errorCode);
}
