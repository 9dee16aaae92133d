package com.huawei.openalliance.ad.inter;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.inter.listeners.PlacementAdListener;

/**
 * for applications to load placement ads.
 */
@OuterVisible
public interface IPlacementAdLoader {
    /**
     * load placement ads.
     *
     * @param listener listener to tell app ad loading result.
     */
    void loadAds(PlacementAdListener listener);

    /**
     * load placement ads.
     *
     * @param listener listener to tell app ad loading result.
     * @param option   load option
     */
    void loadAds(PlacementAdListener listener, int option);

    /**
     * load placement ads.
     *
     * @param listener    listener to tell app ad loading result.
     * @param option      load option
     * @param extraOption extra load option
     */
    void loadAds(PlacementAdListener listener, int option, int extraOption);

    /**
     * preload placement ads.
     */
    void preLoadAds();

    /**
     * start to cache ads.
     *
     * @param maxCount max count of ads to cache
     */
    void startCache(int maxCount);

    /**
     * stop cache ads.
     */
    void stopCache();
}
