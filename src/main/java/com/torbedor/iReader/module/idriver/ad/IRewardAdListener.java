/*
 * Extends the ad listener with one callback that delivers loaded reward ads grouped by string key,
 * plus optional position strings.
 */
package com.torbedor.iReader.module.idriver.ad;

import com.huawei.ad.bean.IRewardAdWrapper;

import java.util.List;
import java.util.Map;

public interface IRewardAdListener extends IAdListener {

    /**
     * 激励广告加载成功
     *
     * @param rewardAds rewardAds
     */
    void onRewardAdsLoaded(Map<String, List<IRewardAdWrapper>> rewardAds, String... pos);
}
